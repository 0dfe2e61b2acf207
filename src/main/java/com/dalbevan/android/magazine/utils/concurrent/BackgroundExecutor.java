/*
 * Hands every submitted runnable to one cached thread pool owned by the singleton, which reuses
 * idle threads and starts new ones when none are free, so execute returns without waiting for the
 * work.
 */
package com.dalbevan.android.magazine.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work on background threads, never on the main thread.
 */
@Singleton
public class BackgroundExecutor implements Executor {
    private final ExecutorService _executor = Executors.newCachedThreadPool();

    @Inject
    public BackgroundExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        _executor.execute(command);
    }
}
