package com.dalbevan.android.magazine.persistence;

/**
 * ModelObjectCache.put calls postConstruct after injection, and only when shouldPostConstruct
 * returns true.
 */
public interface PostConstruct {
    /**
     * Performs initialization after dependencies have been injected.
     */
    void postConstruct();

    /**
     * Returns true if postConstruct should be called as part of the cache or false otherwise.
     * Some initialization can happen in constructor so shouldn't be forced via interface.
     * @return True if it should be called.
     */
    boolean shouldPostConstruct();
}
