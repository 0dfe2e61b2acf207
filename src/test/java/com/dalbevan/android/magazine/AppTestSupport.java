/*
 * Gives Robolectric tests three helpers: clearing a static counter in ApplicationOpenHelper
 * through reflection, fetching instances from the running application's graph, and polling a
 * condition until it holds or ten seconds pass.
 */
package com.dalbevan.android.magazine;

import com.dalbevan.android.magazine.persistence.ApplicationOpenHelper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test helpers shared by the Robolectric tests.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Robolectric makes a new Application, so a new graph, for each test in one JVM: resets the
     * one-helper-per-process counter as a new process would.
     */
    public static void resetOpenHelperCount() throws Exception {
        // getDeclaredField reaches the private field, and get(null) works only because the field
        // is static; the cast needs the field to hold an AtomicInteger.
        Field field = ApplicationOpenHelper.class.getDeclaredField("_instanceCount");
        field.setAccessible(true);
        ((AtomicInteger) field.get(null)).set(0);
    }

    public static <T> T fromGraph(Class<T> type) {
        return MainApplication.getApplication().getApplicationGraph().get(type);
    }

    /**
     * Waits up to ten seconds for work on other threads to make the condition true.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // The condition is checked before any sleep, so a condition that already holds returns at
        // once; otherwise it is retried every 10 ms.
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
