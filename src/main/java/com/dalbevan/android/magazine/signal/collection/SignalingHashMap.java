/*
 * Map whose changes can be observed through two signals. Every read returns a copy, so callers
 * never touch the inner map. put and remove are single-entry forms of putAll and removeAll, so
 * every change is one locked update followed by dispatches made outside the lock.
 */
package com.dalbevan.android.magazine.signal.collection;

import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A HashMap behind a lock. Each change dispatches the values removed, then the values added, after
 * the lock is released; a value replaced under its key counts as removed.
 */
public class SignalingHashMap<K, V> implements SignalingMap<K, V> {
    private final Map<K, V> _map = new HashMap<K, V>();
    private final SignalFactory.SignalImpl<List<V>> _addSignal = new SignalFactory.SignalImpl<List<V>>();
    private final SignalFactory.SignalImpl<List<V>> _removeSignal = new SignalFactory.SignalImpl<List<V>>();

    @Override
    public Signal<List<V>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public Signal<List<V>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public synchronized Collection<V> values() {
        // A snapshot list; later map changes do not show in it.
        return new ArrayList<V>(_map.values());
    }

    @Override
    public synchronized Map<K, V> clone() {
        return new HashMap<K, V>(_map);
    }

    public V put(K key, V value) {
        // Returns the value replaced under the key, or null when the key was new or already held
        // this same object.
        return putAll(Collections.singletonMap(key, value)).get(key);
    }

    /**
     * Returns the values that were replaced, by key.
     */
    public Map<K, V> putAll(Map<K, V> entries) {
        Map<K, V> replaced = new HashMap<K, V>();
        List<V> added = new ArrayList<V>();
        synchronized (this) {
            for (Map.Entry<K, V> entry : entries.entrySet()) {
                V old = _map.put(entry.getKey(), entry.getValue());
                // Identity test: putting the stored object again signals nothing. Example: with
                // {a: x}, putAll {a: y} signals x removed and y added and returns {a: x}; putting
                // y again then gives no signals.
                if (old != entry.getValue()) {
                    added.add(entry.getValue());
                    if (old != null) {
                        replaced.put(entry.getKey(), old);
                    }
                }
            }
        }
        dispatch(_removeSignal, new ArrayList<V>(replaced.values()));
        dispatch(_addSignal, added);
        return replaced;
    }

    public V remove(K key) {
        List<V> removed = removeAll(Collections.singletonList(key));
        // null when the key was absent; a stored null value also gives null.
        return removed.isEmpty() ? null : removed.get(0);
    }

    public List<V> removeAll(Collection<K> keys) {
        List<V> removed = new ArrayList<V>();
        synchronized (this) {
            for (K key : keys) {
                // Absent keys are skipped, so a key listed twice is removed and signalled only
                // once.
                if (_map.containsKey(key)) {
                    removed.add(_map.remove(key));
                }
            }
        }
        dispatch(_removeSignal, removed);
        return removed;
    }

    private void dispatch(SignalFactory.SignalImpl<List<V>> signal, List<V> values) {
        // Empty lists are not dispatched, so handlers never receive an empty change.
        if (!values.isEmpty()) {
            signal.dispatch(values);
        }
    }
}
