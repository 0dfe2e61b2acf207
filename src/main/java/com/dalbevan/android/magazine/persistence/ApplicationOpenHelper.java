package com.dalbevan.android.magazine.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevan.android.magazine.R;
import com.dalbevan.android.magazine.persistence.datatypes.FolioPartType;
import com.dalbevan.android.magazine.persistence.datatypes.OperationType;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.support.ConnectionSource;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Database helper class used to manage the creation and upgrading of the database.
 */
@Singleton
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "com.dalbevan.android.magazine.db";
    /**
     * Raising this number makes onUpgrade run on existing databases with the old and new numbers.
     */
    private static final int DATABASE_VERSION = 7;
    private static final AtomicInteger _instanceCount = new AtomicInteger(0);

    /**
     * This is set by field injection after the constructor returns, so it is still null inside the
     * constructor.
     */
    @Inject UpgradeHelper _upgradeHelper;

    @Inject
    public ApplicationOpenHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);

        /**
         * Uses the instance count to make sure that no other instances of the ApplicationOpenHelper are
         * created. This will throw an exception if more than one instance of ApplicationOpenHelper is
         * created; use dependency injection to reference the application helper.
         */
        if(_instanceCount.incrementAndGet() != 1) {
            // Undo this attempt's increment so the count still reads 1 for the instance that
            // already exists.
            _instanceCount.decrementAndGet();
            throw new IllegalStateException("Only one instance of ApplicationOpenHelper should exist. Use Dagger Injection!");
        }

        // The custom persisters are registered in the constructor, before any DAO is built, so
        // fields of these types can be mapped.
        DataPersisterManager.registerDataPersisters(FolioPartType.getSingleton());
        DataPersisterManager.registerDataPersisters(OperationType.getSingleton());
    }

    /**
     * This is called when the database is first created. Tables are created on demand by the
     * PersistenceManager, so nothing is done here.
     */
    @Override
    public void onCreate(final SQLiteDatabase db,
                         final ConnectionSource connectionSource) {
    }

    /**
     * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
     * the various data to match the new version number.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db,
                          final ConnectionSource connectionSource,
                          final int oldVersion,
                          final int newVersion) {
        // Every version step is handed to the upgrade helper.
        _upgradeHelper.upgradeDatabase(db, oldVersion, newVersion);
    }
}
