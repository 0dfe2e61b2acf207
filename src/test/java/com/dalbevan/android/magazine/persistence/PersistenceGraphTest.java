/*
 * Checks that the application graph builds one persistence stack and hands the same pieces to
 * everyone who asks, and that the database helper is made once and upgrades an older database
 * file. setUp calls AppTestSupport.resetOpenHelperCount before each test, so every test begins
 * from a fresh count. The second test writes the old file before it first asks the graph for the
 * helper.
 */
package com.dalbevan.android.magazine.persistence;

import static com.dalbevan.android.magazine.AppTestSupport.fromGraph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.dalbevan.android.magazine.AppTestSupport;
import com.dalbevan.android.magazine.MainApplication;
import com.dalbevan.android.magazine.model.Folio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistenceGraphTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetOpenHelperCount();
    }

    @Test
    public void applicationGraphHandsOutOneInjectedPersistenceStack() {
        // Robolectric must have created the app's own MainApplication, because the graph used
        // below comes from it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        PersistenceManager manager = fromGraph(PersistenceManager.class);
        // Two lookups give the same manager, so the graph holds a single one.
        assertSame(manager, fromGraph(PersistenceManager.class));
        // The manager's cache and helper must be the very instances the graph hands out, not
        // copies of their own.
        assertSame(fromGraph(ModelObjectCache.class), manager._modelObjectCache);
        assertSame(fromGraph(ApplicationOpenHelper.class), manager._helper);
        // The cache keeps the application's graph itself.
        assertSame(MainApplication.getApplication().getApplicationGraph(), manager._modelObjectCache.applicationGraph);
        assertNotNull(manager._helper._upgradeHelper);
    }

    @Test
    public void aSecondHelperIsRefusedAndAnOlderDatabaseIsUpgraded() throws Exception {
        MainApplication application = MainApplication.getApplication();
        // Writes a database under the helper's file name, with old folio and article tables and
        // version 6, before the graph creates the helper.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(application.getDatabasePath("com.dalbevan.android.magazine.db"), null);
        old.execSQL("CREATE TABLE folio (name TEXT)");
        old.execSQL("CREATE TABLE article (name TEXT)");
        old.setVersion(6);
        old.close();

        ApplicationOpenHelper helper = fromGraph(ApplicationOpenHelper.class);
        // The graph has already made a helper, so building another one directly must throw
        // IllegalStateException.
        try {
            new ApplicationOpenHelper(application);
            fail("A second helper was made");
        } catch (IllegalStateException expected) {
        }
        // Opening the database is where the version 6 file gets upgraded.
        SQLiteDatabase db = helper.getWritableDatabase();
        // Counts sqlite_master rows of type table named folio or article; 0 means that neither old
        // table is left under that name after the upgrade.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = ? AND name IN (?, ?)", new String[] { "table", "folio", "article" }));
        // Saving a new Folio and counting exactly 1 shows that the upgraded schema takes writes
        // and kept no old rows.
        new Folio("new").persist();
        assertEquals(1, Folio.getDao().countOf());
    }
}
