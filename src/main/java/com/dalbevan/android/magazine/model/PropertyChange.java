/*
 * Immutable record of one property change. It holds the source, the property name and both values,
 * typed as Object so that any property of the model fits.
 */
package com.dalbevan.android.magazine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One changed property of a source object, with its old and new value.
 */
public class PropertyChange<T> {
    private final T _source;
    private final String _propertyName;
    private final Object _oldValue;
    private final Object _newValue;

    public PropertyChange(T source, String propertyName, Object oldValue, Object newValue) {
        _source = source;
        _propertyName = propertyName;
        _oldValue = oldValue;
        _newValue = newValue;
    }

    /**
     * A list holding the one change, as the changed signals dispatch it.
     */
    public static <T> List<PropertyChange<T>> createList(T source, String propertyName, Object oldValue, Object newValue) {
        // Sized for one element; each call builds a new list, so no two dispatches share a list.
        List<PropertyChange<T>> list = new ArrayList<PropertyChange<T>>(1);
        list.add(new PropertyChange<T>(source, propertyName, oldValue, newValue));
        return list;
    }

    public T getSource() {
        return _source;
    }

    public String getPropertyName() {
        return _propertyName;
    }

    public Object getOldValue() {
        return _oldValue;
    }

    public Object getNewValue() {
        return _newValue;
    }
}
