/*
 * Injects the ThreadUtils dependency into a JsApiMediator that already exists. attach looks up the
 * ThreadUtils binding through the linker, and getDependencies reports it as a member dependency.
 * injectMembers then copies the binding's current value into the mediator's _threadUtils field, so
 * attach must run before injectMembers.
 */
package com.dalbevan.android.magazine.jsapi;

import com.dalbevan.android.magazine.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator> implements MembersInjector<JsApiMediator> {
  private Binding<ThreadUtils> _threadUtils;

  public JsApiMediator$$InjectAdapter() {
    // The null provide key means this binding can only fill the fields of an existing mediator and
    // can never construct one.
    super(null, "members/com.dalbevan.android.magazine.jsapi.JsApiMediator", false, com.dalbevan.android.magazine.jsapi.JsApiMediator.class);
  }

  @Override public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.dalbevan.android.magazine.utils.concurrent.ThreadUtils", com.dalbevan.android.magazine.jsapi.JsApiMediator.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_threadUtils);
  }

  @Override public void injectMembers(JsApiMediator object) {
    object._threadUtils = _threadUtils.get();
  }
}
