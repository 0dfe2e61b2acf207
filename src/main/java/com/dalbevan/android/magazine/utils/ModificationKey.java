package com.dalbevan.android.magazine.utils;

/**
 * A token that allows changes to a model; keys are compared by identity.
 */
public final class ModificationKey {
}
