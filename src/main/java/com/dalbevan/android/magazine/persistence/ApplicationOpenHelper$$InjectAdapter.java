/*
 * Binds ApplicationOpenHelper into the Dagger object graph. attach looks up bindings for the
 * Context constructor argument, the UpgradeHelper field and the OrmLiteSqliteOpenHelper members.
 * get builds the helper from the context and then injects its members, so _upgradeHelper is set
 * only after the constructor has run. The true flag passed to super marks the binding as a
 * singleton.
 */
package com.dalbevan.android.magazine.persistence;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class ApplicationOpenHelper$$InjectAdapter extends Binding<ApplicationOpenHelper>
    implements MembersInjector<ApplicationOpenHelper>, Provider<ApplicationOpenHelper>
{
  private Binding<android.content.Context> contextBinding;
  private Binding<com.dalbevan.android.magazine.persistence.UpgradeHelper> upgradeHelperBinding;
  private Binding<com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper> supertypeBinding;

  public ApplicationOpenHelper$$InjectAdapter()
  {
    super("com.dalbevan.android.magazine.persistence.ApplicationOpenHelper", "members/com.dalbevan.android.magazine.persistence.ApplicationOpenHelper", true, com.dalbevan.android.magazine.persistence.ApplicationOpenHelper.class);
  }

  @Override
  public void attach(Linker linker)
  {
    // Context is needed before the object exists, so it is the only dependency listed as a get
    // binding below.
    contextBinding = (Binding<android.content.Context>) linker.requestBinding("android.content.Context", com.dalbevan.android.magazine.persistence.ApplicationOpenHelper.class);
    upgradeHelperBinding = (Binding<com.dalbevan.android.magazine.persistence.UpgradeHelper>) linker.requestBinding("com.dalbevan.android.magazine.persistence.UpgradeHelper", com.dalbevan.android.magazine.persistence.ApplicationOpenHelper.class);
    // The trailing flags let the superclass members link even if that class declares no injectable
    // fields.
    supertypeBinding = (Binding<com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper>) linker.requestBinding("members/com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper", com.dalbevan.android.magazine.persistence.ApplicationOpenHelper.class, false, true);
  }

  @Override
  public void getDependencies(java.util.Set<Binding<?>> getBindings, java.util.Set<Binding<?>> injectMembersBindings)
  {
    // Constructor arguments go into getBindings, and field and supertype injections go into
    // injectMembersBindings.
    getBindings.add(contextBinding);
    injectMembersBindings.add(upgradeHelperBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public com.dalbevan.android.magazine.persistence.ApplicationOpenHelper get()
  {
    // The constructor counts instances and throws IllegalStateException on a second one (the count
    // goes to 2, is decremented back to 1, then it throws), so this must run only once per
    // process, which the singleton binding ensures.
    com.dalbevan.android.magazine.persistence.ApplicationOpenHelper result = new com.dalbevan.android.magazine.persistence.ApplicationOpenHelper(contextBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.dalbevan.android.magazine.persistence.ApplicationOpenHelper object)
  {
    object._upgradeHelper = upgradeHelperBinding.get();
    // The subclass field is set first, then any injectable members of the superclass.
    supertypeBinding.injectMembers(object);
  }

}
