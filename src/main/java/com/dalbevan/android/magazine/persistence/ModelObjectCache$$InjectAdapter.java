/*
 * Supplies ModelObjectCache through Dagger. The cache is built with its no-argument constructor,
 * then the application ObjectGraph is placed in applicationGraph and the ReferenceObjectCache
 * members are injected. The graph has to be set before put sees any PostConstruct object, because
 * put calls applicationGraph.inject on it.
 */
package com.dalbevan.android.magazine.persistence;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class ModelObjectCache$$InjectAdapter extends Binding<ModelObjectCache>
    implements MembersInjector<ModelObjectCache>, Provider<ModelObjectCache>
{
  private Binding<dagger.ObjectGraph> applicationGraphBinding;
  private Binding<com.j256.ormlite.dao.ReferenceObjectCache> supertypeBinding;

  public ModelObjectCache$$InjectAdapter()
  {
    super("com.dalbevan.android.magazine.persistence.ModelObjectCache", "members/com.dalbevan.android.magazine.persistence.ModelObjectCache", true, com.dalbevan.android.magazine.persistence.ModelObjectCache.class);
  }

  @Override
  public void attach(Linker linker)
  {
    applicationGraphBinding = (Binding<dagger.ObjectGraph>) linker.requestBinding("dagger.ObjectGraph", com.dalbevan.android.magazine.persistence.ModelObjectCache.class);
    supertypeBinding = (Binding<com.j256.ormlite.dao.ReferenceObjectCache>) linker.requestBinding("members/com.j256.ormlite.dao.ReferenceObjectCache", com.dalbevan.android.magazine.persistence.ModelObjectCache.class, false, true);
  }

  @Override
  public void getDependencies(java.util.Set<Binding<?>> getBindings, java.util.Set<Binding<?>> injectMembersBindings)
  {
    // The constructor takes nothing, so both dependencies are member injections and getBindings
    // stays empty.
    injectMembersBindings.add(applicationGraphBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public com.dalbevan.android.magazine.persistence.ModelObjectCache get()
  {
    com.dalbevan.android.magazine.persistence.ModelObjectCache result = new com.dalbevan.android.magazine.persistence.ModelObjectCache();
    // A cache made with new instead of through get has no graph, and put would then have nothing
    // to inject with.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.dalbevan.android.magazine.persistence.ModelObjectCache object)
  {
    object.applicationGraph = applicationGraphBinding.get();
    // The supertype binding injects any members ReferenceObjectCache declares after the subclass
    // field is set.
    supertypeBinding.injectMembers(object);
  }

}
