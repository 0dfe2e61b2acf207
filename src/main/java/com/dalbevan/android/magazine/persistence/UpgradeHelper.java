/*
 * When the schema version changes, finds every user table listed in sqlite_master and drops it,
 * whatever the two version numbers are.
 */
package com.dalbevan.android.magazine.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Upgrades the database by dropping the tables of the older schema. PersistenceManager makes the
 * current tables again on demand, and the next library update refills them.
 */
@Singleton
public class UpgradeHelper {

    @Inject
    public UpgradeHelper() {
    }

    public void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        DpsLog.d(DpsLogCategory.DATABASE, "Upgrading database from version %d to %d", oldVersion, newVersion);
        List<String> tables = new ArrayList<String>();
        // Leaves out SQLite's own tables and the android_metadata table that Android keeps.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name <> ?",
                new String[] { "table", "sqlite_%", "android_metadata" });
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            // The cursor is read to the end and closed before any table is dropped, so the schema
            // is not changed while it is being queried.
            cursor.close();
        }
        for (String table : tables) {
            // Doubling embedded quotes keeps any table name a single quoted identifier, and IF
            // EXISTS makes a repeated drop harmless.
            db.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
        }
    }
}
