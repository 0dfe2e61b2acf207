/*
 * Tells whether the calling thread runs the main looper, and queues runnables onto that looper
 * through one shared Handler. Posting always enqueues, so a runnable posted from the main thread
 * still runs later rather than inline.
 */
package com.dalbevan.android.magazine.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Posts the runnable to the main looper.
     */
    public void runOnUiThread(Runnable runnable) {
        _mainHandler.post(runnable);
    }
}
