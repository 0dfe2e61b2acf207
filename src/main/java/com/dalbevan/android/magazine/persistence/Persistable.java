package com.dalbevan.android.magazine.persistence;

/**
 * Marker interface for persisted model classes.
 *
 */
public interface Persistable {
}
