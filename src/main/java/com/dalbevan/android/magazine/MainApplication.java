/*
 * Creates the app's one Dagger graph from ApplicationModule in onCreate and exposes both the
 * application and the graph to classes that are not injected.
 */
package com.dalbevan.android.magazine;

import android.app.Application;

import dagger.ObjectGraph;

/**
 * The app's Application: builds the object graph that every injected class comes from.
 */
public class MainApplication extends Application {
    private static MainApplication _application;
    private ObjectGraph _applicationGraph;

    public static MainApplication getApplication() {
        return _application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the graph is built; getApplication returns null until onCreate runs.
        _application = this;
        _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }
}
