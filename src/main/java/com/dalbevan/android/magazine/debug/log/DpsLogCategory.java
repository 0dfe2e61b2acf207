/*
 * The log categories; DpsLog writes each one's name as the Android log tag.
 */
package com.dalbevan.android.magazine.debug.log;

/**
 * The categories of the app's log; each one is the tag of its messages.
 */
public enum DpsLogCategory {
    DATABASE,
    MODEL,
    LIBRARY,
    JS_BRIDGE,
    FOLIO_VIEW,
    HTML,
    PDF
}
