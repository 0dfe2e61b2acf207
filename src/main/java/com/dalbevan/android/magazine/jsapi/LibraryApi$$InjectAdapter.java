/*
 * Builds and injects LibraryApi instances. attach resolves the LibraryModel binding and
 * FolioApiService's member injector. get constructs a LibraryApi from the current LibraryModel and
 * then runs the FolioApiService member injection on it. LibraryModel is reported as a construction
 * dependency and the supertype as a member dependency, matching how each is used.
 */
package com.dalbevan.android.magazine.jsapi;

import com.dalbevan.android.magazine.library.model.LibraryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements Provider<LibraryApi>, MembersInjector<LibraryApi> {
  private Binding<LibraryModel> libraryModel;
  private Binding<com.dalbevan.android.magazine.jsapi.FolioApiService> supertype;

  public LibraryApi$$InjectAdapter() {
    // The true flag marks this binding as a singleton, matching the @Singleton on LibraryApi.
    super("com.dalbevan.android.magazine.jsapi.LibraryApi", "members/com.dalbevan.android.magazine.jsapi.LibraryApi", true, LibraryApi.class);
  }

  @Override public void attach(Linker linker) {
    libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.dalbevan.android.magazine.library.model.LibraryModel", LibraryApi.class);
    supertype = (Binding<com.dalbevan.android.magazine.jsapi.FolioApiService>) linker.requestBinding("members/com.dalbevan.android.magazine.jsapi.FolioApiService", LibraryApi.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(libraryModel);
    injectMembersBindings.add(supertype);
  }

  @Override public LibraryApi get() {
    LibraryApi result = new LibraryApi(libraryModel.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(LibraryApi object) {
    supertype.injectMembers(object);
  }
}
