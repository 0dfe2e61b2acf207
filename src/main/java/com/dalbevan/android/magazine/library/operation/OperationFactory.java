/*
 * Application-wide factory for library operations. Its dependencies arrive by field injection
 * after the empty injected constructor runs. Update and subscribe take the model from the caller,
 * while sign-in and sign-out look it up through the provider at creation time. Each call returns a
 * new operation that has not been started.
 */
package com.dalbevan.android.magazine.library.operation;

import com.dalbevan.android.magazine.auth.AuthenticationProvider;
import com.dalbevan.android.magazine.configuration.SettingsService;
import com.dalbevan.android.magazine.library.model.LibraryModel;
import com.dalbevan.android.magazine.model.FolioFactory;
import com.dalbevan.android.magazine.purchasing.PurchasingService;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class OperationFactory
{
	/** A provider, since LibraryModel itself injects this factory. */
	@Inject Provider<LibraryModel> _libraryModelProvider;
	@Inject AuthenticationProvider _authenticationProvider;
	@Inject SettingsService _settingsService;
	@Inject FolioFactory _folioFactory;

	@Inject
	public OperationFactory()
	{
	}

	/**
	 * The given model becomes both the owner and the target of the update.
	 */
	public LibraryUpdate createUpdate(LibraryModel libraryModel)
	{
		return new LibraryUpdate(libraryModel, _settingsService, _folioFactory);
	}

	/**
	 * The sign-in service here takes a user name and password only; no token is passed on.
	 */
	public SignIn createSignIn(String username, String password, String authToken)
	{
		return new SignIn(_libraryModelProvider.get(), _authenticationProvider, username, password);
	}

	public SignOut createSignOut()
	{
		return new SignOut(_libraryModelProvider.get(), _authenticationProvider);
	}

	/**
	 * The subscription is added only if the response is paid and is for this productId.
	 */
	public Subscribe createSubscribe(LibraryModel libraryModel, String productId, PurchasingService.PurchaseResponse purchaseResponse)
	{
		return new Subscribe(libraryModel, productId, purchaseResponse);
	}
}
