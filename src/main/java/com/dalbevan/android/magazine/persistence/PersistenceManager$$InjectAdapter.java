/*
 * Provides PersistenceManager by constructing it with no arguments and then setting
 * _modelObjectCache and _helper from their bindings. Both of those bindings are singletons, so
 * every DAO from createDao shares one object cache and one open helper. createDao reads both
 * fields, so the manager must come from the graph rather than from new.
 */
package com.dalbevan.android.magazine.persistence;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class PersistenceManager$$InjectAdapter extends Binding<PersistenceManager>
    implements MembersInjector<PersistenceManager>, Provider<PersistenceManager>
{
  private Binding<com.dalbevan.android.magazine.persistence.ModelObjectCache> modelObjectCacheBinding;
  private Binding<com.dalbevan.android.magazine.persistence.ApplicationOpenHelper> helperBinding;

  public PersistenceManager$$InjectAdapter()
  {
    super("com.dalbevan.android.magazine.persistence.PersistenceManager", "members/com.dalbevan.android.magazine.persistence.PersistenceManager", true, com.dalbevan.android.magazine.persistence.PersistenceManager.class);
  }

  @Override
  public void attach(Linker linker)
  {
    modelObjectCacheBinding = (Binding<com.dalbevan.android.magazine.persistence.ModelObjectCache>) linker.requestBinding("com.dalbevan.android.magazine.persistence.ModelObjectCache", com.dalbevan.android.magazine.persistence.PersistenceManager.class);
    // Resolving this binding creates the single ApplicationOpenHelper on first use, and later
    // lookups reuse it.
    helperBinding = (Binding<com.dalbevan.android.magazine.persistence.ApplicationOpenHelper>) linker.requestBinding("com.dalbevan.android.magazine.persistence.ApplicationOpenHelper", com.dalbevan.android.magazine.persistence.PersistenceManager.class);
  }

  @Override
  public void getDependencies(java.util.Set<Binding<?>> getBindings, java.util.Set<Binding<?>> injectMembersBindings)
  {
    // No constructor arguments, so nothing is added to getBindings.
    injectMembersBindings.add(modelObjectCacheBinding);
    injectMembersBindings.add(helperBinding);
  }

  @Override
  public com.dalbevan.android.magazine.persistence.PersistenceManager get()
  {
    com.dalbevan.android.magazine.persistence.PersistenceManager result = new com.dalbevan.android.magazine.persistence.PersistenceManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.dalbevan.android.magazine.persistence.PersistenceManager object)
  {
    object._modelObjectCache = modelObjectCacheBinding.get();
    // There is no supertype binding, so these two fields are the only injection.
    object._helper = helperBinding.get();
  }

}
