/*
 * ORMLite record of a subscription with a generated integer id, a product id and start and end
 * dates. For matching, identity is the product id plus the start date, through
 * SubscriptionHashKey, not the generated id. The end date can be changed only with the library
 * model's key, which is looked up from the application graph on each call. Each change is
 * dispatched as a one-item property change list. Unlike Folio, the change signal is created with
 * the object, so subscriptions loaded by ORMLite have it too.
 */
package com.dalbevan.android.magazine.model;

import com.dalbevan.android.magazine.MainApplication;
import com.dalbevan.android.magazine.library.model.LibraryModel;
import com.dalbevan.android.magazine.persistence.PersistenceManager;
import com.dalbevan.android.magazine.persistence.Persistable;
import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.signal.SignalFactory;
import com.dalbevan.android.magazine.utils.ModificationKey;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A subscription to a product; it is active while it has no end date.
 */
@DatabaseTable(tableName = "subscription")
public class Subscription implements Persistable
{
	/**
	 * Filled in by ORMLite when the row is first created, so a new subscription has no stored id
	 * until it is saved.
	 */
	@DatabaseField(columnName = "id", generatedId = true)
	private int _id;
	@DatabaseField(columnName = "productId")
	private String _productId;
	@DatabaseField(columnName = "startDate")
	private Date _startDate;
	@DatabaseField(columnName = "endDate")
	private Date _endDate;

	private final SignalFactory.SignalImpl<List<PropertyChange<Subscription>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<Subscription>>>();

	Subscription()
	{
		// for ORMLite
	}

	public Subscription(String productId, Date startDate)
	{
		_productId = productId;
		_startDate = startDate;
	}

	public static Dao<Subscription, Integer> getDao() throws SQLException
	{
		return MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class).createDao(Subscription.class, Integer.class);
	}

	public SubscriptionHashKey getHashKey()
	{
		return new SubscriptionHashKey(_productId, _startDate);
	}

	public Date getEndDate()
	{
		return _endDate;
	}

	/**
	 * Accepts the library model's current key only.
	 */
	public void setEndDate(ModificationKey modificationKey, Date endDate)
	{
		if (!MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class).validateKey(modificationKey))
		{
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
		Date oldEndDate = _endDate;
		_endDate = endDate;
		// Dispatches on every call, even when the new end date equals the old one.
		_changedSignal.dispatch(PropertyChange.createList(this, "endDate", oldEndDate, endDate));
	}

	public Signal<List<PropertyChange<Subscription>>> getChangedSignal()
	{
		return _changedSignal;
	}

	public void persist() throws SQLException
	{
		// Updates the row with this id, or creates one when there is none.
		getDao().createOrUpdate(this);
	}

	/**
	 * Subscriptions with the same product and start date are the same subscription.
	 */
	public static class SubscriptionHashKey
	{
		private final String _productId;
		private final Date _startDate;

		SubscriptionHashKey(String productId, Date startDate)
		{
			_productId = productId;
			_startDate = startDate;
		}

		@Override
		public boolean equals(Object other)
		{
			// Null fields equal null, and dates compare by millisecond. Example: two subscriptions
			// for "p" that started at the same instant give equal keys, even with different ids.
			return other instanceof SubscriptionHashKey
					&& Objects.equals(_productId, ((SubscriptionHashKey) other)._productId)
					&& Objects.equals(_startDate, ((SubscriptionHashKey) other)._startDate);
		}

		@Override
		public int hashCode()
		{
			// Built from the same two fields as equals, so equal keys always land in the same hash
			// bucket.
			return Objects.hash(_productId, _startDate);
		}
	}
}
