/*
 * Declares the Dagger graph the app builds at start: it supplies the application as the Context,
 * the graph itself and the sign-in service, while classes with @Inject constructors bind by
 * themselves. MainApplication passes itself in and creates the graph from this module once, in
 * onCreate. Every provider here reads from that one application instance.
 */
package com.dalbevan.android.magazine;

import android.content.Context;

import com.dalbevan.android.magazine.auth.AuthenticationProvider;
import com.dalbevan.android.magazine.auth.LocalAuthenticationProvider;
import com.dalbevan.android.magazine.configuration.SettingsService;
import com.dalbevan.android.magazine.content.ContentFactory;
import com.dalbevan.android.magazine.folioview.model.FolioViewModel;
import com.dalbevan.android.magazine.jsapi.LibraryApiMediator;
import com.dalbevan.android.magazine.jsapi.ReadingApiMediator;
import com.dalbevan.android.magazine.library.PreviewCachingStrategyFactory;
import com.dalbevan.android.magazine.library.model.LibraryModel;
import com.dalbevan.android.magazine.library.preview.FolioPreviewProvider;
import com.dalbevan.android.magazine.model.Folio;
import com.dalbevan.android.magazine.model.FolioFactory;
import com.dalbevan.android.magazine.pdf.PdfManager;
import com.dalbevan.android.magazine.persistence.ApplicationOpenHelper;
import com.dalbevan.android.magazine.persistence.ModelObjectCache;
import com.dalbevan.android.magazine.persistence.PersistenceManager;
import com.dalbevan.android.magazine.utils.concurrent.ThreadUtils;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;

/**
 * The app's one module. Classes with an @Inject constructor are bound by themselves; injects lists
 * the classes the app takes from the graph or injects by instance.
 */
@Module(injects = {
        PersistenceManager.class,
        ModelObjectCache.class,
        ApplicationOpenHelper.class,
        LibraryModel.class,
        Folio.class,
        FolioFactory.class,
        SettingsService.class,
        PreviewCachingStrategyFactory.class,
        FolioPreviewProvider.class,
        PdfManager.class,
        ContentFactory.class,
        FolioViewModel.class,
        ThreadUtils.class,
        LibraryApiMediator.class,
        ReadingApiMediator.class,
})
public class ApplicationModule {
    // The application this module was created with; all three providers answer from it.
    private final MainApplication _application;

    public ApplicationModule(MainApplication application) {
        _application = application;
    }

    // Every injected Context is the application itself, so it lives as long as the process rather
    // than as long as an activity.
    @Provides
    Context provideContext() {
        return _application;
    }

    // Read from the application only when something asks for it, so it returns null if asked
    // before MainApplication.onCreate has stored the graph.
    @Provides
    ObjectGraph provideApplicationGraph() {
        return _application.getApplicationGraph();
    }

    /**
     * The sign-in service's stand-in (stubs/).
     */
    @Provides
    AuthenticationProvider provideAuthenticationProvider(LocalAuthenticationProvider provider) {
        // The graph builds LocalAuthenticationProvider through its own constructor, so every
        // request for AuthenticationProvider gets that class.
        return provider;
    }
}
