/*
 * An empty singleton that the injector builds through its no-argument constructor.
 */
package com.dalbevan.android.magazine.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ActivityLifecycleService {

    @Inject
    public ActivityLifecycleService() {
    }
}
