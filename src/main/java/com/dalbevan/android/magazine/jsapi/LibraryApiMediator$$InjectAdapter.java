/*
 * Fills a LibraryApiMediator's eight service fields and then its JsApiMediator fields. attach
 * resolves a binding for each service type plus JsApiMediator's member injector, and
 * getDependencies lists all nine as member dependencies. injectMembers reads each service binding
 * and assigns it, then delegates to the JsApiMediator injector, which sets _threadUtils. Because
 * the mediator's constructor reads these fields right after super(webView), this injection must
 * complete inside that super call.
 */
package com.dalbevan.android.magazine.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator> implements MembersInjector<LibraryApiMediator> {
  private Binding<AuthenticationApi> _authenticationApi;
  private Binding<LibraryApi> _libraryApi;
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<SettingsApi> _settingsApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<JsApiMediator> supertype;

  public LibraryApiMediator$$InjectAdapter() {
    // With no provide key, the graph cannot create a LibraryApiMediator itself; the mediator is
    // built with new and fills itself through the application graph.
    super(null, "members/com.dalbevan.android.magazine.jsapi.LibraryApiMediator", false, com.dalbevan.android.magazine.jsapi.LibraryApiMediator.class);
  }

  @Override public void attach(Linker linker) {
    _authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding("com.dalbevan.android.magazine.jsapi.AuthenticationApi", com.dalbevan.android.magazine.jsapi.LibraryApiMediator.class);
    _libraryApi = (Binding<LibraryApi>) linker.requestBinding("com.dalbevan.android.magazine.jsapi.LibraryApi", com.dalbevan.android.magazine.jsapi.LibraryApiMediator.class);
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding("com.dalbevan.android.magazine.jsapi.TransactionApi", com.dalbevan.android.magazine.jsapi.LibraryApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding("com.dalbevan.android.magazine.jsapi.DialogApi", com.dalbevan.android.magazine.jsapi.LibraryApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding("com.dalbevan.android.magazine.jsapi.DeviceApi", com.dalbevan.android.magazine.jsapi.LibraryApiMediator.class);
    _settingsApi = (Binding<SettingsApi>) linker.requestBinding("com.dalbevan.android.magazine.jsapi.SettingsApi", com.dalbevan.android.magazine.jsapi.LibraryApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("com.dalbevan.android.magazine.jsapi.ConfigurationApi", com.dalbevan.android.magazine.jsapi.LibraryApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("com.dalbevan.android.magazine.jsapi.AnalyticsApi", com.dalbevan.android.magazine.jsapi.LibraryApiMediator.class);
    // Requests JsApiMediator's members key, so the base class's fields are injected by that
    // class's own binding.
    supertype = (Binding<JsApiMediator>) linker.requestBinding("members/com.dalbevan.android.magazine.jsapi.JsApiMediator", com.dalbevan.android.magazine.jsapi.LibraryApiMediator.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_authenticationApi);
    injectMembersBindings.add(_libraryApi);
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_settingsApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(LibraryApiMediator object) {
    // LibraryApi's binding is a singleton, so every LibraryApiMediator receives the same
    // LibraryApi and registers in that one instance's mediator set.
    object._authenticationApi = _authenticationApi.get();
    object._libraryApi = _libraryApi.get();
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._settingsApi = _settingsApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    // The superclass step runs last, after the subclass fields are set.
    supertype.injectMembers(object);
  }
}
