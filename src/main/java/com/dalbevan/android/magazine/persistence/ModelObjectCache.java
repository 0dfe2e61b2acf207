package com.dalbevan.android.magazine.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This cache is used for the DAOs so multiple accesses for an object will get the same instance.
 *
 */
@Singleton
public class ModelObjectCache extends ReferenceObjectCache {

    /**
     * This graph injects dependencies into objects as they enter the cache.
     */
    @Inject ObjectGraph applicationGraph;

    @Inject
    public ModelObjectCache() {
        // keeps track of instances by reference
        super(true);
    }

    /**
     * Place the associated data into the cache if it is not yet there, injecting and post-constructing it
     * when it implements PostConstruct.
     *
     * @param clazz
     *            class that defines the associated object with the id field. This can be subclass of the data
     *            parameter that contains the id field.
     * @param id
     *            field-id of the associated data object.
     * @param data
     *            Data object that contains the id field.
     */
    @Override
    public <T, ID> void put(final Class<T> clazz, final ID id, final T data) {
        // Skip when this exact instance is already cached under clazz and id, so injection and
        // postConstruct run once per instance. A different instance with the same id replaces the
        // old one and is injected.
        if (get(clazz, id) != data) {
            super.put(clazz, id, data);

            // Injection comes first because postConstruct may rely on injected dependencies.
            if (data instanceof PostConstruct && ((PostConstruct)data).shouldPostConstruct()) {
                // Inject dependencies into data
                applicationGraph.inject(data);

                // Now call postConstruct.
                ((PostConstruct)data).postConstruct();
            }

        }
    }

    /**
     * Silently place the associated data (i.e. without injecting or post-constructing it) into the cache.
     *
     * @param clazz
     *            class that defines the associated object with the id field. This can be subclass of the data
     *            parameter that contains the id field.
     * @param id
     *            field-id of the associated data object.
     * @param data
     *            Data object that contains the id field.
     */
    public <T, ID> void silentPut(final Class<T> clazz, final ID id, final T data) {
        // There is no identity check, no injection and no postConstruct here.
        super.put(clazz, id, data);
    }
}
