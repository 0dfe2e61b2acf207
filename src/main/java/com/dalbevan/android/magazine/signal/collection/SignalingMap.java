/*
 * Declares a map whose added and removed values are dispatched as lists through two signals, with
 * accessors that return copies rather than the live map.
 */
package com.dalbevan.android.magazine.signal.collection;

import com.dalbevan.android.magazine.signal.Signal;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A map that signals the values put into it and taken out of it.
 */
public interface SignalingMap<K, V> {

    Signal<List<V>> getAddSignal();

    Signal<List<V>> getRemoveSignal();

    /**
     * A copy of the values, safe to iterate while the map changes.
     */
    Collection<V> values();

    /**
     * A plain copy of the map.
     */
    Map<K, V> clone();
}
