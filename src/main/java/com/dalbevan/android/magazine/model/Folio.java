/*
 * ORMLite record of one folio that also carries injected services and a change signal. The signal
 * is created only in postConstruct, so a folio must be post-constructed before its title is
 * changed. A title change needs a modification key, either the library model's or the folio's own,
 * and notifies listeners only when the value really differs. persist and unpersist go through a
 * DAO that is fetched from the application graph on each call.
 */
package com.dalbevan.android.magazine.model;

import com.dalbevan.android.magazine.MainApplication;
import com.dalbevan.android.magazine.library.model.LibraryModel;
import com.dalbevan.android.magazine.persistence.PersistenceManager;
import com.dalbevan.android.magazine.persistence.Persistable;
import com.dalbevan.android.magazine.persistence.PostConstruct;
import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.signal.SignalFactory;
import com.dalbevan.android.magazine.utils.ModificationKey;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * One issue of the library. Folios enter the app through ModelObjectCache, which injects and
 * post-constructs each one once.
 */
@DatabaseTable(tableName = "folio")
public class Folio implements Persistable, PostConstruct
{
	@DatabaseField(columnName = "id", id = true)
	private String _id;
	@DatabaseField(columnName = "title")
	private String _title;
	/** -1 while the folio is not installed. */
	@DatabaseField(columnName = "installedVersion")
	private int _installedVersion = -1;
	@DatabaseField(columnName = "shouldPersist")
	private boolean _shouldPersist;

	@Inject SignalFactory _signalFactory;
	@Inject LibraryModel _libraryModel;

	/**
	 * Not a database column; each instance, including one loaded by ORMLite, gets its own key,
	 * compared by identity in validateKey.
	 */
	private final ModificationKey _modificationKey = new ModificationKey();
	private SignalFactory.SignalImpl<List<PropertyChange<Folio>>> _changedSignal;

	Folio()
	{
		// for ORMLite
	}

	/**
	 * Marks folios made in code for persisting; folios loaded by ORMLite take the stored value
	 * instead.
	 */
	public Folio(String id)
	{
		_id = id;
		_shouldPersist = true;
	}

	public static Dao<Folio, String> getDao() throws SQLException
	{
		return MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class).createDao(Folio.class);
	}

	@Override
	public void postConstruct()
	{
		_changedSignal = _signalFactory.createSignal();
	}

	@Override
	public boolean shouldPostConstruct()
	{
		// True until postConstruct has created the signal, so a second post-construction is
		// skipped.
		return _changedSignal == null;
	}

	public String getId()
	{
		return _id;
	}

	public String getTitle()
	{
		return _title;
	}

	/**
	 * Accepts the library model's current key or this folio's own.
	 */
	public void setTitle(ModificationKey modificationKey, String title)
	{
		if (!_libraryModel.validateKey(modificationKey) && !validateKey(modificationKey))
		{
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
		String oldTitle = _title;
		_title = title;
		// Null-safe comparison: null to "A" dispatches, while "A" to "A" and null to null do not.
		if (oldTitle == null ? title != null : !oldTitle.equals(title))
		{
			_changedSignal.dispatch(PropertyChange.createList(this, "title", oldTitle, title));
		}
	}

	public int getInstalledVersion()
	{
		return _installedVersion;
	}

	public boolean shouldPersist()
	{
		return _shouldPersist;
	}

	public boolean validateKey(ModificationKey modificationKey)
	{
		return modificationKey == _modificationKey;
	}

	public Signal<List<PropertyChange<Folio>>> getChangedSignal()
	{
		return _changedSignal;
	}

	public void persist() throws SQLException
	{
		// Inserts or updates the row keyed by the id column.
		getDao().createOrUpdate(this);
	}

	public void unpersist() throws SQLException
	{
		// Deletes the row with this id; the object in memory keeps its fields.
		getDao().delete(this);
	}
}
