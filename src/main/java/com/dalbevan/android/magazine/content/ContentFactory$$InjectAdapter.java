/*
 * Supplies Dagger with a way to build a ContentFactory and to fill its seven injected fields. The
 * linker must call attach first: it resolves one binding per dependency into the fields below, and
 * get and injectMembers dereference those fields. getDependencies reports the same seven bindings
 * so the graph can be checked for cycles. get creates an instance with the no-argument constructor
 * and then hands it to injectMembers, which copies a value from each binding into the matching
 * field.
 */
package com.dalbevan.android.magazine.content;

import com.dalbevan.android.magazine.folioview.controller.FolioViewUtils;
import com.dalbevan.android.magazine.folioview.model.FolioViewModel;
import com.dalbevan.android.magazine.image.BitmapFactory;
import com.dalbevan.android.magazine.pdf.PdfManager;
import com.dalbevan.android.magazine.signal.SignalFactory;
import com.dalbevan.android.magazine.utils.ActivityLifecycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code ContentFactory}'s constructor and members.
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  /**
   * Each field holds the resolved binding for one ContentFactory dependency and stays null until
   * attach runs.
   */
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  public ContentFactory$$InjectAdapter() {
    // The arguments are the provide key (the class name), the members key (the same name with a
    // "members/" prefix), true to mark the binding as a singleton to match the @Singleton
    // annotation on ContentFactory, and the class that requires it.
    super("com.dalbevan.android.magazine.content.ContentFactory", "members/com.dalbevan.android.magazine.content.ContentFactory", true, ContentFactory.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each binding is looked up by its fully qualified type name as the key, with
    // ContentFactory.class given as the requiring class.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.dalbevan.android.magazine.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.dalbevan.android.magazine.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.dalbevan.android.magazine.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.dalbevan.android.magazine.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.dalbevan.android.magazine.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.dalbevan.android.magazine.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("com.dalbevan.android.magazine.utils.ActivityLifecycleService", ContentFactory.class);
  }

  /**
   * Used internally to determine whether circular dependencies have
   * been reached.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members-injection set and none into getBindings, because the
    // constructor takes no arguments and all seven values arrive through fields.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override public ContentFactory get() {
    // Construction and field injection are separate steps, so a caller of get always receives an
    // object whose fields are already set.
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ContentFactory object) {
    // These assignments reach package-private fields of ContentFactory, which works only because
    // this class is declared in the same package.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  } 
}
