/*
 * Central library state: folios and subscriptions are loaded lazily from the database into
 * signaling maps, and at most one state-changing operation runs at a time. Public methods such as
 * update, signIn, signOut and subscribe create operations that register back through
 * registerOperation and finish through operationComplete. A state-changing operation receives the
 * current ModificationKey, which guards the mutators until that operation completes and the key is
 * replaced. Changes to currentStateChangingOperation, isCurrentlySubscribed and isSignedIn are
 * broadcast as PropertyChange lists on _changedSignal.
 */
package com.dalbevan.android.magazine.library.model;

import com.dalbevan.android.magazine.auth.AuthenticationProvider;
import com.dalbevan.android.magazine.configuration.SettingsService;
import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;
import com.dalbevan.android.magazine.library.operation.LibraryUpdate;
import com.dalbevan.android.magazine.library.operation.Operation;
import com.dalbevan.android.magazine.library.operation.Operation.DoubleStartException;
import com.dalbevan.android.magazine.library.operation.OperationFactory;
import com.dalbevan.android.magazine.library.operation.OperationOwner;
import com.dalbevan.android.magazine.library.operation.SignIn;
import com.dalbevan.android.magazine.library.operation.SignOut;
import com.dalbevan.android.magazine.library.operation.Subscribe;
import com.dalbevan.android.magazine.model.Folio;
import com.dalbevan.android.magazine.model.FolioFactory;
import com.dalbevan.android.magazine.model.PropertyChange;
import com.dalbevan.android.magazine.model.Subscription;
import com.dalbevan.android.magazine.model.Subscription.SubscriptionHashKey;
import com.dalbevan.android.magazine.persistence.PersistenceManager;
import com.dalbevan.android.magazine.purchasing.PurchasingService;
import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.signal.SignalFactory;
import com.dalbevan.android.magazine.signal.collection.SignalingHashMap;
import com.dalbevan.android.magazine.signal.collection.SignalingMap;
import com.dalbevan.android.magazine.utils.AssetUtils;
import com.dalbevan.android.magazine.utils.ModificationKey;
import com.dalbevan.android.magazine.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LibraryModel implements OperationOwner
{
	@Inject PersistenceManager _persistenceManager;
	@Inject OperationFactory _operationFactory;
	@Inject BackgroundExecutor _executor;
	@Inject SignalFactory _signalFactory;
	@Inject FolioFactory _folioFactory;
	@Inject AssetUtils _assetUtils;
	@Inject SettingsService _settingsService;
	
	/**
	 * Mutators accept a key only if it is this exact instance. A new instance is created whenever
	 * the state-changing operation completes, so keys held by earlier operations stop working.
	 */
	protected ModificationKey _modificationKey;
	protected final SignalingHashMap<String, Operation<?>> _currentOperations;
	protected Operation<?> _currentStateChangingOperation;
	/**
	 * Set to true by the first load attempt, before the load runs, so a failed load is not
	 * retried.
	 */
	private AtomicBoolean _haveLoadedFolios;
	protected AtomicBoolean _haveLoadedSubscriptions;
	private final SignalingHashMap<String, Folio> _folios;
	private final SignalingHashMap<SubscriptionHashKey, Subscription> _subscriptions;
	private String _serverLastModifiedDate;
	/**
	 * The subscription currently treated as open. _subscriptionChangedHandler is attached to it
	 * while it holds this role.
	 */
	private Subscription _activeSubscription;
	private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;
	final AuthenticationProvider _authenticationProvider;
	
	@Inject
	public LibraryModel(SignalFactory signalFactory, AuthenticationProvider authenticationProvider)
	{
		_modificationKey = new ModificationKey();
		_currentOperations = new SignalingHashMap<String, Operation<?>>();
		_currentStateChangingOperation = null;
		_haveLoadedFolios = new AtomicBoolean(false);
		_haveLoadedSubscriptions = new AtomicBoolean(false);
		_folios = new SignalingHashMap<String, Folio>();
		_subscriptions = new SignalingHashMap<SubscriptionHashKey, Subscription>();
		_serverLastModifiedDate = null;
		_activeSubscription = null;
		_changedSignal = signalFactory.createSignal();
		
		_authenticationProvider = authenticationProvider;
		// The handler is attached for the model's whole lifetime, so every authentication change
		// is rebroadcast as an isSignedIn change.
		_authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
	}
	
	public SignalingMap<String, Folio> getFolios()
	{
		try
		{
			return _getFolios();
		}
		catch (SQLException sqle)
		{
			DpsLog.e(DpsLogCategory.DATABASE, sqle, "There was a problem accessing the Database");
		}
		return _folios;
	}
	
	private SignalingHashMap<String, Folio> _getFolios() throws SQLException
	{
		synchronized (_haveLoadedFolios)
		{
			// getAndSet lets only the first caller load. Later callers block on this monitor until
			// that load finishes, then return the filled map.
			if(!_haveLoadedFolios.getAndSet(true))
			{
				synchronized (this)
				{
					try
					{
						for (Folio folio : Folio.getDao())
						{
							// A folio is kept if it should persist or has an installed version (-1
							// means none). Any other folio is removed from the database rather
							// than loaded.
							if (folio.shouldPersist() || folio.getInstalledVersion() > -1)
							{
								_folios.put(folio.getId(), folio);	
							}
							else
							{
								// folio is in a bad state, unpersist it
								folio.unpersist();
							}
						}
					}
					catch (SQLException sqle)
					{
						DpsLog.e(DpsLogCategory.DATABASE, sqle, "There was a problem accessing the Database");
					}
				}
			}
		}
		return _folios;
	}
	
	
	public SignalingMap<SubscriptionHashKey, Subscription> getSubscriptions()
	{
		return _getSubscriptions();
	}
	
	private SignalingHashMap<SubscriptionHashKey, Subscription> _getSubscriptions()
	{
		synchronized (_haveLoadedSubscriptions)
		{
			// Same one-time load as _getFolios. Here, though, a SQLException from getDao or
			// iteration is logged outside the lock.
			if(!_haveLoadedSubscriptions.getAndSet(true))
			{
				try
				{
					synchronized (this)
					{
						for (Subscription subscription : Subscription.getDao())
						{
							_subscriptions.put(subscription.getHashKey(), subscription);
						}
						// This calls _getSubscriptions again, but the flag is already true, so it
						// returns the map without reloading.
						refreshIsCurrentlySubscribed();
					}
				}
				catch (SQLException sqle)
				{
					DpsLog.e(DpsLogCategory.DATABASE, sqle, "There was a problem accessing the Database");
				}
			}
		}
		return _subscriptions;
	}
		
	public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal()
	{
		return _changedSignal;
	}
	
	/**
	 * Folios are keyed by id. If the list repeats an id, the later folio wins, and it also
	 * replaces any folio already in the map with that id.
	 */
	public void addFolios(ModificationKey modificationKey, List<Folio> folios)
	{
		if (!validateKey(modificationKey))
		{
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
		try
		{
			Map<String, Folio> folioMapToAdd = new HashMap<String, Folio>();
			for(Folio folio : folios)
			{
				folioMapToAdd.put(folio.getId(), folio);
			}
			SignalingHashMap<String, Folio> folioMap = _getFolios();
			synchronized (this)
			{
				folioMap.putAll(folioMapToAdd);
				// We don't need to "refresh" anything here 
				// because adding or removing an issue will
				// not affect the existing value of the 
				// currently subscribed gatekeeper.
			}
		}
		catch (SQLException sqle)
		{
			DpsLog.e(DpsLogCategory.DATABASE, sqle, "There was a problem accessing the Database");
		}
	}
	
	/**
	 * Removal is allowed with the model's key, or when every listed folio accepts the key. With an
	 * empty list and a wrong model key the loop never runs, so match stays false and this throws.
	 */
	public void removeFolios(ModificationKey modificationKey, List<Folio> folios)
	{
		boolean match = validateKey(modificationKey);
		if (!match)
		{
			// every folio must accept the key
			for (Folio folio : folios)
			{
				match = folio.validateKey(modificationKey);
				if (!match)
				{
					break;
				}
			}
		}
		if (!match)
		{
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
		try
		{
			List<String> keysToRemove = new ArrayList<String>();
			for(Folio folio : folios)
			{
				keysToRemove.add(folio.getId());
			}
			SignalingHashMap<String, Folio> folioMap = _getFolios();
			synchronized (this)
			{
				folioMap.removeAll(keysToRemove);
			}
		}
		catch (SQLException sqle)
		{
			DpsLog.e(DpsLogCategory.DATABASE, sqle, "There was a problem accessing the Database");
		}
	}
	
	public void addSubscriptions(ModificationKey modificationKey, List<Subscription> subscriptions)
	{
		if (!validateKey(modificationKey))
		{
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
		Map<SubscriptionHashKey, Subscription> subscriptionMapToAdd = new HashMap<SubscriptionHashKey, Subscription>();
		for(Subscription subscription : subscriptions)
		{
			subscriptionMapToAdd.put(subscription.getHashKey(), subscription);
		}
		// The map is fetched (and loaded if needed) before taking the model lock, so the load runs
		// under its own flag monitor.
		SignalingHashMap<SubscriptionHashKey, Subscription> subscriptionMap = _getSubscriptions();
		synchronized (this)
		{
			subscriptionMap.putAll(subscriptionMapToAdd);
			// Recomputed while still holding the lock, so the open-subscription state reflects the
			// new entries before other threads read it.
			refreshIsCurrentlySubscribed();
		}
	}
	
	public void removeSubscriptions(ModificationKey modificationKey, List<Subscription> subscriptions)
	{
		if (!validateKey(modificationKey))
		{
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
		List<SubscriptionHashKey> keysToRemove = new ArrayList<SubscriptionHashKey>();
		for(Subscription subscription : subscriptions)
		{
			keysToRemove.add(subscription.getHashKey());
		}
		SignalingHashMap<SubscriptionHashKey, Subscription> subscriptionMap = _getSubscriptions();
		synchronized (this)
		{
			subscriptionMap.removeAll(keysToRemove);
			refreshIsCurrentlySubscribed();
		}
	}
	
	/**
	 * Returns null when a state-changing operation is already running, or when starting the new
	 * operation throws DoubleStartException.
	 */
	public LibraryUpdate update()
	{
		LibraryUpdate op = null;
		if (getCurrentStateChangingOperation() == null)
		{
			op = _operationFactory.createUpdate(this);
			try
			{
				op.start(_executor);
			}
			catch(DoubleStartException dse)
			{
				DpsLog.w(DpsLogCategory.MODEL, dse, "Unexpected double start");
				op = null;
			}
		}
		return op;
	}
	
	public SignIn signIn(String username, String password)
	{
		SignIn op = null;
		if (getCurrentStateChangingOperation() == null)
		{
			op = _operationFactory.createSignIn(username, password, null);
			try
			{
				op.start(_executor);
			}
			catch(DoubleStartException dse)
			{
				DpsLog.w(DpsLogCategory.MODEL, dse, "Unexpected double start");
				op = null;
			}
		}
		return op;
	}
	
	/**
	 * When the running operation is a LibraryUpdate, it is cancelled and the sign-out is deferred
	 * until the update is removed; null is returned in that case. With any other running operation
	 * nothing happens and null is returned.
	 */
	public SignOut signOut()
	{
		SignOut op = null;
		Operation<?> currentOperation = getCurrentStateChangingOperation();
		if (currentOperation == null)
		{
			op = _signOut();
		}
		else if (currentOperation instanceof LibraryUpdate)
		{
			((LibraryUpdate)currentOperation).getRemovedSignal().addOnce(_chainedSignOutHandler);
			currentOperation.cancel();
		}
		return op;
	}
	
	/**
	 * Checks again for a running operation, because by the time the chained handler calls this,
	 * another operation may have registered.
	 */
	private SignOut _signOut()
	{
		SignOut op = null;
		if (getCurrentStateChangingOperation() == null)
		{
			op = _operationFactory.createSignOut();
			try
			{
				op.start(_executor);
			}
			catch(DoubleStartException dse)
			{
				DpsLog.w(DpsLogCategory.MODEL, dse, "Unexpected double start");
				op = null;
			}
		}
		return op;
	}
	
	/**
	 * Unlike the other starters, a DoubleStartException here is logged and the created operation
	 * is still returned.
	 */
	public Subscribe subscribe(String productId, PurchasingService.PurchaseResponse purchaseResponseData)
	{
		Subscribe op = null;
		if (getCurrentStateChangingOperation() == null)
		{
			op = _operationFactory.createSubscribe(this, productId, purchaseResponseData);
			try
			{
				op.start(_executor);
			}
			catch(DoubleStartException dse)
			{
				DpsLog.w(DpsLogCategory.MODEL, dse, "Unexpected double start");
			}
		}
		return op;
	}
	
	/**
	 * Compares by identity, not equals, so only the exact instance handed out by registerOperation
	 * passes.
	 */
	public synchronized boolean validateKey(ModificationKey key)
	{
		return (key == _modificationKey);
	}
	
	public synchronized Operation<?> getCurrentStateChangingOperation()
	{
		return _currentStateChangingOperation;
	}
	
	@Override
	public synchronized void registerOperation(Operation<?> operationToRegister)
	{
		List<PropertyChange<LibraryModel>> changes = null;
		if (operationToRegister.isStateChanging()) 
		{
			if (_currentStateChangingOperation != null)
			{
				throw new IllegalArgumentException("Cannot add a StateChanging Operation when one already exists");
			}
			_currentStateChangingOperation = operationToRegister;
			operationToRegister.provideKey(_modificationKey);
			changes = PropertyChange.createList(this, "currentStateChangingOperation", null, _currentStateChangingOperation);
		}
		_currentOperations.put(operationToRegister.getId(), operationToRegister);
		if (changes != null)
		{
			_changedSignal.dispatch(changes);
		}
	}
	
	@Override
	public synchronized void operationComplete(Operation<?> completedOperation)
	{
		_currentOperations.remove(completedOperation.getId());
		if (_currentStateChangingOperation == completedOperation)
		{
			_currentStateChangingOperation = null;
			_modificationKey = new ModificationKey();
			List<PropertyChange<LibraryModel>> changes = PropertyChange.createList(this, "currentStateChangingOperation", completedOperation, null);
			_changedSignal.dispatch(changes);
		}
	}
	
	//////////////////////
	// PUBLIC PROPERTIES
	//////////////////////

	public synchronized String getServerLastModifiedDate() 
	{
		return _serverLastModifiedDate;
	}
	
	/**
	 * The key is checked before locking, so a key that is valid at the check can be replaced by
	 * operationComplete before the write.
	 */
	public void setServerLastModifiedDate(ModificationKey modificationKey, String serverDate)
	{
		if (!validateKey(modificationKey))
		{
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
		synchronized (this)
		{
			_serverLastModifiedDate = serverDate;
		}
	}
	
	///////////////////////
	// USER AUTHENTICATION
	///////////////////////
	
	public boolean isSignedIn()
	{
		return _authenticationProvider.isAuthenticated();
	}
	
	/**
	 * Triggers the lazy subscription load on first use, because _activeSubscription is set only by
	 * refreshIsCurrentlySubscribed.
	 */
	public boolean isCurrentlySubscribed()
	{
		if (!_haveLoadedSubscriptions.get())
		{
			_getSubscriptions();
		}
		return _activeSubscription != null;
	}
	
    /**
     * Picks the first subscription with a null end date as the active one. Example: A is active
     * and its end date gets set; the loop finds no open subscription, so value is false, A is
     * detached, and true-to-false is dispatched. Switching from open A to open B dispatches
     * nothing.
     */
    private void refreshIsCurrentlySubscribed()
    {
    	boolean value = false;
    	boolean changed = false;
    	SignalingHashMap<SubscriptionHashKey, Subscription> subscriptionMap = _getSubscriptions();
    	synchronized(this)
    	{
	    	for (Subscription subscription : subscriptionMap.values())
	    	{
	    		if (subscription.getEndDate() == null)
	    		{
	    			value = true;
	    			if (_activeSubscription != subscription)
	    			{
	    				// Moving from one open subscription to another leaves the state true.
	    				changed = _activeSubscription == null;
	    				if (_activeSubscription != null)
	    				{
	    					_activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
	    				}
	    				_activeSubscription = subscription;
	    				_activeSubscription.getChangedSignal().add(_subscriptionChangedHandler);
	    			}
	    			break;
	    		}
	    	}
	        if (!value && _activeSubscription != null)
	        {
	        	changed = true;
	        	_activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
	        	_activeSubscription = null;
	        }
    	}

        if (changed)
        {
        	// Dispatching happens after the lock is released. Because changed is set only on a
        	// real transition, !value is always the previous state.
        	_changedSignal.dispatch(PropertyChange.createList(this, "isCurrentlySubscribed", !value, value));
        }
    }
    
    ///////////////
	// EVENT HANDLERS
	///////////////
  /**
	 * Starts a sign out once the cancelled LibraryUpdate has been removed.
	 */
	private final Signal.Handler<Operation<Void>> _chainedSignOutHandler = new Signal.Handler<Operation<Void>>()
	{
		// Attached with addOnce, so each deferred sign-out fires for a single removal.
		@Override
		public void onDispatch(Operation<Void> removedOperation)
		{
			_signOut();
		}
	};
	
	private final Signal.Handler<List<PropertyChange<Subscription>>> _subscriptionChangedHandler = new Signal.Handler<List<PropertyChange<Subscription>>>()
	{
		@Override
		public void onDispatch(List<PropertyChange<Subscription>> changes)
		{
			// refreshIsCurrentlySubscribed runs once for each endDate entry in the batch; changes
			// to other properties are ignored.
			for (PropertyChange<Subscription> change : changes)
			{
				if (change.getPropertyName().equals("endDate"))
				{
					refreshIsCurrentlySubscribed();
				}
			}
		}
	};
	
	private final Signal.Handler<Boolean> _authenticationChangedHandler = new Signal.Handler<Boolean>()
	{
		@Override
		public void onDispatch(Boolean isSignedIn)
		{
			// The old value is taken to be the opposite of the new one; the previous state is not
			// checked.
			List<PropertyChange<LibraryModel>> changes = PropertyChange.createList(LibraryModel.this, "isSignedIn", !isSignedIn, isSignedIn);
			_changedSignal.dispatch(changes);
		}
	};

	/**
	 * Loading both collections if needed, then saves every subscription followed by every folio. A
	 * SQLException stops the remaining saves and is only logged.
	 */
	public void persist() 
	{
		try
		{
			for (Subscription subscription : _getSubscriptions().values())
			{
				subscription.persist();
			}
			for (Folio folio : _getFolios().values())
			{
				folio.persist();
			}
		}
		catch (SQLException e)
		{
			DpsLog.e(DpsLogCategory.DATABASE, e, "Error when trying to persist LibraryModel state to database");
		}
	}
}
