/*
 * Provides LibraryModel to Dagger. The model is built through its two-argument constructor and
 * then has seven of its fields injected. attach must run before get or injectMembers so that every
 * binding field is set. getDependencies splits the bindings: the two constructor arguments go to
 * getBindings and the seven fields go to injectMembersBindings. SignalFactory is requested twice,
 * once for the constructor and once for the _signalFactory field.
 */
package com.dalbevan.android.magazine.library.model;

import com.dalbevan.android.magazine.auth.AuthenticationProvider;
import com.dalbevan.android.magazine.configuration.SettingsService;
import com.dalbevan.android.magazine.library.operation.OperationFactory;
import com.dalbevan.android.magazine.model.FolioFactory;
import com.dalbevan.android.magazine.persistence.PersistenceManager;
import com.dalbevan.android.magazine.signal.SignalFactory;
import com.dalbevan.android.magazine.utils.AssetUtils;
import com.dalbevan.android.magazine.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryModel$$InjectAdapter extends Binding<LibraryModel> implements Provider<LibraryModel>, MembersInjector<LibraryModel> {
  private Binding<PersistenceManager> persistenceManagerBinding;
  private Binding<OperationFactory> operationFactoryBinding;
  private Binding<BackgroundExecutor> executorBinding;
  private Binding<SignalFactory> signalFactoryBinding;
  private Binding<FolioFactory> folioFactoryBinding;
  private Binding<AssetUtils> assetUtilsBinding;
  private Binding<SettingsService> settingsServiceBinding;
  /**
   * Separate from signalFactoryBinding even though both use the SignalFactory key: this one feeds
   * the constructor parameter, and the other feeds the field.
   */
  private Binding<SignalFactory> signalFactoryParamBinding;
  private Binding<AuthenticationProvider> authenticationProviderParamBinding;

  public LibraryModel$$InjectAdapter() {
    // The singleton flag is true, matching @Singleton on LibraryModel.
    super("com.dalbevan.android.magazine.library.model.LibraryModel", "members/com.dalbevan.android.magazine.library.model.LibraryModel", true, LibraryModel.class);
  }

  @Override
  public void attach(Linker linker) {
    persistenceManagerBinding = (Binding<PersistenceManager>) linker.requestBinding("com.dalbevan.android.magazine.persistence.PersistenceManager", LibraryModel.class);
    operationFactoryBinding = (Binding<OperationFactory>) linker.requestBinding("com.dalbevan.android.magazine.library.operation.OperationFactory", LibraryModel.class);
    executorBinding = (Binding<BackgroundExecutor>) linker.requestBinding("com.dalbevan.android.magazine.utils.concurrent.BackgroundExecutor", LibraryModel.class);
    signalFactoryBinding = (Binding<SignalFactory>) linker.requestBinding("com.dalbevan.android.magazine.signal.SignalFactory", LibraryModel.class);
    folioFactoryBinding = (Binding<FolioFactory>) linker.requestBinding("com.dalbevan.android.magazine.model.FolioFactory", LibraryModel.class);
    assetUtilsBinding = (Binding<AssetUtils>) linker.requestBinding("com.dalbevan.android.magazine.utils.AssetUtils", LibraryModel.class);
    settingsServiceBinding = (Binding<SettingsService>) linker.requestBinding("com.dalbevan.android.magazine.configuration.SettingsService", LibraryModel.class);
    // A second request for the same key as signalFactoryBinding. It is kept apart so that
    // constructor and field dependencies can be reported to different sets below.
    signalFactoryParamBinding = (Binding<SignalFactory>) linker.requestBinding("com.dalbevan.android.magazine.signal.SignalFactory", LibraryModel.class);
    authenticationProviderParamBinding = (Binding<AuthenticationProvider>) linker.requestBinding("com.dalbevan.android.magazine.auth.AuthenticationProvider", LibraryModel.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(persistenceManagerBinding);
    injectMembersBindings.add(operationFactoryBinding);
    injectMembersBindings.add(executorBinding);
    injectMembersBindings.add(signalFactoryBinding);
    injectMembersBindings.add(folioFactoryBinding);
    injectMembersBindings.add(assetUtilsBinding);
    injectMembersBindings.add(settingsServiceBinding);
    // Only the constructor parameters are get-time dependencies. Everything above is needed only
    // for members injection.
    getBindings.add(signalFactoryParamBinding);
    getBindings.add(authenticationProviderParamBinding);
  }

  @Override
  public LibraryModel get() {
    // The constructor receives its SignalFactory and AuthenticationProvider here, before any field
    // is injected. Anything the constructor does can therefore rely only on these two values, not
    // on the @Inject fields.
    LibraryModel result = new LibraryModel(signalFactoryParamBinding.get(), authenticationProviderParamBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryModel object) {
    // Each field is overwritten with whatever its binding currently provides, so calling this
    // again on an existing model replaces all seven fields.
    object._persistenceManager = persistenceManagerBinding.get();
    object._operationFactory = operationFactoryBinding.get();
    object._executor = executorBinding.get();
    object._signalFactory = signalFactoryBinding.get();
    object._folioFactory = folioFactoryBinding.get();
    object._assetUtils = assetUtilsBinding.get();
    object._settingsService = settingsServiceBinding.get();
  }
}
