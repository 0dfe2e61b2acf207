/*
 * Static helpers that forward to android.util.Log at verbose, debug, warn and error levels,
 * tagging each message with the category's enum name. All text goes through one formatter, so
 * callers pass printf-style templates with their arguments.
 */
package com.dalbevan.android.magazine.debug.log;

import android.util.Log;

import java.util.Locale;

/**
 * The app's log: writes android.util.Log with the category as tag. Messages are format strings
 * that are formatted only when arguments are given.
 */
public final class DpsLog {

    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable throwable) {
        Log.w(category.name(), throwable);
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.w(category.name(), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // The exception's own message becomes the log text, logged together with its stack trace.
        Log.e(category.name(), throwable.getMessage(), throwable);
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.e(category.name(), format(format, args), throwable);
    }

    private static String format(String format, Object... args) {
        // With no arguments the template is returned untouched, so "100%" logs as it is instead of
        // failing in String.format; with arguments, Locale.US keeps 3.5 from turning into 3,5.
        return args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
