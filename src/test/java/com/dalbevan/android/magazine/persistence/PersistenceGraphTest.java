package com.dalbevan.android.magazine.persistence;

import static com.dalbevan.android.magazine.AppTestSupport.fromGraph;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.dalbevan.android.magazine.AppTestSupport;
import com.dalbevan.android.magazine.MainApplication;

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
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        PersistenceManager manager = fromGraph(PersistenceManager.class);
        assertSame(manager, fromGraph(PersistenceManager.class));
        assertSame(fromGraph(ModelObjectCache.class), manager._modelObjectCache);
        assertSame(fromGraph(ApplicationOpenHelper.class), manager._helper);
        assertSame(MainApplication.getApplication().getApplicationGraph(), manager._modelObjectCache.applicationGraph);
        assertNotNull(manager._helper._upgradeHelper);
    }
}
