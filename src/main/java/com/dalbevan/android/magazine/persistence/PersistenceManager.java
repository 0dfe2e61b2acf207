package com.dalbevan.android.magazine.persistence;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This should be injected by Dagger, and it will allow access to all the DAOs through the createDao method.
 *
 */
@Singleton
public class PersistenceManager {

    @Inject ModelObjectCache _modelObjectCache;
    @Inject ApplicationOpenHelper _helper;

    @Inject
    public PersistenceManager() {
    }

    /**
     * This returns a DAO associated with the class, getting a connection from the ApplicationOpenHelper, and
     * always uses the modelObjectCache for the data objects.
     */
    public <T, ID> Dao<T, ID> createDao(Class<T> clazz, Class<ID> idClazz) throws SQLException {
        // Get the OrmLite Connection Source
        ConnectionSource connectionSource = _helper.getConnectionSource();

        // Create the table
        TableUtils.createTableIfNotExists(connectionSource, clazz);

        // The id type follows clazz's id field, and idClazz is never checked against it.
        Dao<T, ID> result = DaoManager.createDao(connectionSource, clazz);

        // We want to always use this object cache
        result.setObjectCache(_modelObjectCache);

        // Each call builds the table if it is missing and points the DAO at the shared cache.
        return result;
    }

    /**
     * This returns a DAO associated with a STRING id instead of passing in the idClazz.
     */
    public <T> Dao<T, String> createDao(Class<T> clazz) throws SQLException {
        // Only valid when clazz's id field is a String.
        return this.createDao(clazz, String.class);
    }
}
