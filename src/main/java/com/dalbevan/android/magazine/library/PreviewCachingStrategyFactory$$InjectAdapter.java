/*
 * Provides PreviewCachingStrategyFactory instances to Dagger and fills their FolioPreviewProvider
 * field. attach must run before get or injectMembers, because it is what looks up the provider
 * binding. getDependencies reports that binding as a field dependency only, since the constructor
 * takes no arguments.
 */
package com.dalbevan.android.magazine.library;

import com.dalbevan.android.magazine.library.preview.FolioPreviewProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PreviewCachingStrategyFactory$$InjectAdapter extends Binding<PreviewCachingStrategyFactory> implements Provider<PreviewCachingStrategyFactory>, MembersInjector<PreviewCachingStrategyFactory> {
  private Binding<FolioPreviewProvider> _folioPreviewProvider;

  public PreviewCachingStrategyFactory$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, the singleton flag (true,
    // matching @Singleton on the class) and the class that requires these bindings.
    super("com.dalbevan.android.magazine.library.PreviewCachingStrategyFactory", "members/com.dalbevan.android.magazine.library.PreviewCachingStrategyFactory", true, PreviewCachingStrategyFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    // Looked up by the provider's fully qualified name, so it must match the key under which
    // FolioPreviewProvider is bound.
    _folioPreviewProvider = (Binding<FolioPreviewProvider>) linker.requestBinding("com.dalbevan.android.magazine.library.preview.FolioPreviewProvider", PreviewCachingStrategyFactory.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_folioPreviewProvider);
  }

  @Override
  public PreviewCachingStrategyFactory get() {
    // The no-argument constructor is used, and the provider field is filled just after it.
    PreviewCachingStrategyFactory result = new PreviewCachingStrategyFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PreviewCachingStrategyFactory object) {
    object._folioPreviewProvider = _folioPreviewProvider.get();
  }
}
