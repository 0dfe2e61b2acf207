/*
 * Builds and injects ReadingApi instances. attach resolves the FolioViewModel binding and
 * FolioApiService's member injector. get passes the current FolioViewModel to the constructor and
 * then injects the FolioApiService members. The view model is a construction dependency and the
 * supertype a member dependency.
 */
package com.dalbevan.android.magazine.jsapi;

import com.dalbevan.android.magazine.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements Provider<ReadingApi>, MembersInjector<ReadingApi> {
  private Binding<FolioViewModel> folioViewModel;
  private Binding<com.dalbevan.android.magazine.jsapi.FolioApiService> supertype;

  public ReadingApi$$InjectAdapter() {
    // Marked as a singleton, so one ReadingApi and one set of listeners serve all mediators.
    super("com.dalbevan.android.magazine.jsapi.ReadingApi", "members/com.dalbevan.android.magazine.jsapi.ReadingApi", true, ReadingApi.class);
  }

  @Override public void attach(Linker linker) {
    folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.dalbevan.android.magazine.folioview.model.FolioViewModel", ReadingApi.class);
    supertype = (Binding<com.dalbevan.android.magazine.jsapi.FolioApiService>) linker.requestBinding("members/com.dalbevan.android.magazine.jsapi.FolioApiService", ReadingApi.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(folioViewModel);
    injectMembersBindings.add(supertype);
  }

  @Override public ReadingApi get() {
    ReadingApi result = new ReadingApi(folioViewModel.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ReadingApi object) {
    supertype.injectMembers(object);
  }
}
