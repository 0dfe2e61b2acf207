/*
 * Exercises LibraryModel from the graph: loading and persisting folios and subscriptions through
 * ORMLite DAOs, updating from a LibraryServer feed, signing in and out, subscribing, and guarding
 * writes with a ModificationKey. Operations run off the test thread, so tests use await until
 * getCurrentStateChangingOperation shows none is running. The model's changed signal is recorded
 * as name=value strings.
 */
package com.dalbevan.android.magazine.library.model;

import static com.dalbevan.android.magazine.AppTestSupport.await;
import static com.dalbevan.android.magazine.AppTestSupport.fromGraph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalbevan.android.magazine.AppTestSupport;
import com.dalbevan.android.magazine.configuration.SettingsService;
import com.dalbevan.android.magazine.library.operation.LibraryUpdate;
import com.dalbevan.android.magazine.model.Folio;
import com.dalbevan.android.magazine.model.FolioFactory;
import com.dalbevan.android.magazine.model.PropertyChange;
import com.dalbevan.android.magazine.model.Subscription;
import com.dalbevan.android.magazine.purchasing.PurchasingService.PurchaseResponse;
import com.dalbevan.android.magazine.server.LibraryServer;
import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.utils.ModificationKey;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest {
    @Rule public TemporaryFolder _folder = new TemporaryFolder();

    private LibraryModel _model;
    /**
     * Synchronized because handlers may append to the list while the test thread reads it inside
     * await.
     */
    private final List<String> _changes = Collections.synchronizedList(new ArrayList<String>());
    private LibraryServer _server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetOpenHelperCount();
        _model = fromGraph(LibraryModel.class);
        _model.getChangedSignal().add(new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
            @Override
            public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
                // Only the first change of each dispatch is recorded.
                _changes.add(changes.get(0).getPropertyName() + "=" + changes.get(0).getNewValue());
            }
        });
    }

    @After
    public void tearDown() {
        // Only serveFeed sets the server, so tests that don't call it leave this null.
        if (_server != null) {
            _server.stop();
        }
    }

    @Test
    public void foliosAndSubscriptionsLoadThroughTheSharedCacheAndPersist() throws Exception {
        Dao<Folio, String> dao = Folio.getDao();
        // Rows go straight into the table: kept is marked to persist, installed has version 3, and
        // bad has neither, which the assertions show the model drops.
        dao.executeRaw("INSERT INTO folio (id, title, installedVersion, shouldPersist) VALUES (?, ?, ?, ?)", "kept", "Kept", "-1", "1");
        dao.executeRaw("INSERT INTO folio (id, title, installedVersion, shouldPersist) VALUES (?, ?, ?, ?)", "installed", "Installed", "3", "0");
        dao.executeRaw("INSERT INTO folio (id, title, installedVersion, shouldPersist) VALUES (?, ?, ?, ?)", "bad", "Bad", "-1", "0");
        Subscription.getDao().executeRaw("INSERT INTO subscription (productId, startDate) VALUES (?, ?)", "yearly", "2026-01-01 00:00:00.000000");

        // Loading keeps two folios and deletes the bad row from the database.
        assertEquals(2, _model.getFolios().values().size());
        assertNull(dao.queryForId("bad"));
        Folio kept = _model.getFolios().clone().get("kept");
        Signal<?> signal = kept.getChangedSignal();
        assertNotNull(signal);
        // The DAO returns the same instance the model holds, signal included, so DAO reads and the
        // model share one cache.
        assertSame(kept, dao.queryForId("kept"));
        assertSame(signal, dao.queryForId("kept").getChangedSignal());
        // The subscription row alone, with a start date and no end date, makes the model
        // subscribed.
        assertTrue(_model.isCurrentlySubscribed());

        // Writes must carry the model's own key; persist then saves the new title and the added
        // subscription beside the existing one.
        kept.setTitle(_model._modificationKey, "Renamed");
        _model.addSubscriptions(_model._modificationKey, Collections.singletonList(new Subscription("monthly", new Date())));
        _model.persist();
        assertEquals("Renamed", dao.queryRaw("SELECT title FROM folio WHERE id = ?", "kept").getFirstResult()[0]);
        assertEquals(2, Subscription.getDao().countOf());
    }

    @Test
    public void updateFollowsTheLibraryFeed() throws Exception {
        File feed = serveFeed("{\"folios\":[{\"id\":\"a\",\"title\":\"A\"},{\"id\":\"b\",\"title\":\"B\"}]}");
        final List<String> added = Collections.synchronizedList(new ArrayList<String>());
        final List<String> removed = Collections.synchronizedList(new ArrayList<String>());
        _model.getFolios().getAddSignal().add(folios -> added.add(folios.size() + " added"));
        _model.getFolios().getRemoveSignal().add(folios -> removed.add(folios.get(0).getId()));

        LibraryUpdate update = _model.update();
        // A second update while the first is still running is refused with null.
        assertNull(_model.update());
        awaitComplete(update);
        // Both new folios arrive in a single add dispatch.
        assertEquals(Collections.singletonList("2 added"), added);
        final Folio a = _model.getFolios().clone().get("a");
        assertEquals("A", a.getTitle());
        String lastModified = _model.getServerLastModifiedDate();
        assertNotNull(lastModified);

        // The feed changes but keeps its time: the server answers the date sent back with 304.
        long time = feed.lastModified();
        Files.write(feed.toPath(), "{\"folios\":[]}".getBytes(StandardCharsets.UTF_8));
        feed.setLastModified(time);
        awaitComplete(_model.update());
        // With the 304 answer, the emptied feed is never read, so both folios and the stored date
        // stay as they were.
        assertEquals(2, _model.getFolios().values().size());
        assertEquals(lastModified, _model.getServerLastModifiedDate());

        final List<Object> titles = new ArrayList<Object>();
        // The existing folio object is updated in place, so its own signal reports the new title.
        a.getChangedSignal().add(changes -> titles.add(changes.get(0).getNewValue()));
        Files.write(feed.toPath(), "{\"folios\":[{\"id\":\"a\",\"title\":\"A2\"}]}".getBytes(StandardCharsets.UTF_8));
        feed.setLastModified(feed.lastModified() + 60000);
        awaitComplete(_model.update());
        assertEquals(Collections.singletonList("A2"), titles);
        // b is missing from the new feed, so it is signalled as removed, deleted from the table,
        // and the stored date moves on.
        assertEquals(Collections.singletonList("b"), removed);
        assertNull(Folio.getDao().queryForId("b"));
        assertEquals("A2", Folio.getDao().queryRaw("SELECT title FROM folio WHERE id = ?", "a").getFirstResult()[0]);
        assertFalse(lastModified.equals(_model.getServerLastModifiedDate()));
    }

    @Test
    public void signInAndOutGoThroughTheSignInService() throws Exception {
        // An empty password leaves the model signed out once the operation ends.
        _model.signIn("reader", "");
        await(() -> _model.getCurrentStateChangingOperation() == null);
        assertFalse(_model.isSignedIn());

        _model.signIn("reader", "secret");
        await(() -> _model.isSignedIn());
        assertTrue(_changes.contains("isSignedIn=true"));

        // A server socket with a backlog of one that never writes a reply keeps an update running
        // for as long as the test wants.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            fromGraph(SettingsService.class).setLibraryUrl("http://localhost:" + silent.getLocalPort() + "/");
            await(() -> _model.getCurrentStateChangingOperation() == null);
            LibraryUpdate update = _model.update();
            // While the update holds the model, signOut returns null and cancels the update, and
            // the model stays signed in for now.
            assertNull(_model.signOut());
            assertTrue(update.isCancelled());
            assertTrue(_model.isSignedIn());
            // Accepting and then closing the connection ends the stalled request, after which the
            // sign-out completes and signals isSignedIn=false.
            try (Socket connection = silent.accept()) {
                // Closing the connection ends the update.
            }
        }
        await(() -> !_model.isSignedIn());
        assertTrue(_changes.contains("isSignedIn=false"));
    }

    @Test
    public void aPaidSubscriptionSubscribesUntilItEnds() throws Exception {
        PurchaseResponse response = new PurchaseResponse("yearly");
        // An unpaid response ends the operation without subscribing.
        _model.subscribe("yearly", response);
        await(() -> _model.getCurrentStateChangingOperation() == null);
        assertFalse(_model.isCurrentlySubscribed());

        response.setPaid(true);
        _model.subscribe("yearly", response);
        await(() -> _model.isCurrentlySubscribed());
        assertTrue(_changes.contains("isCurrentlySubscribed=true"));

        Subscription subscription = _model.getSubscriptions().values().iterator().next();
        // Setting the end date to now ends the subscription at once, and the check needs no
        // waiting.
        subscription.setEndDate(_model._modificationKey, new Date());
        assertFalse(_model.isCurrentlySubscribed());
    }

    @Test
    public void onlyTheCurrentKeyModifiesTheModel() throws Exception {
        List<Folio> folios = Collections.singletonList(fromGraph(FolioFactory.class).createFolio("x"));
        ModificationKey stranger = new ModificationKey();
        // Each mutator that is given a key the model did not issue must throw
        // IllegalArgumentException.
        for (Runnable change : new Runnable[] {
                () -> _model.addFolios(stranger, folios),
                () -> _model.removeFolios(stranger, folios),
                () -> _model.addSubscriptions(stranger, new ArrayList<Subscription>()),
                () -> _model.removeSubscriptions(stranger, new ArrayList<Subscription>()),
                () -> _model.setServerLastModifiedDate(stranger, "date") }) {
            try {
                change.run();
                fail("A stranger's key was accepted");
            } catch (IllegalArgumentException expected) {
            }
        }

        // The current key works only until an operation completes; even the unpaid subscribe
        // replaces it, after which the old key is refused.
        ModificationKey key = _model._modificationKey;
        _model.addFolios(key, folios);
        assertEquals(1, _model.getFolios().values().size());
        _model.subscribe("yearly", new PurchaseResponse("yearly"));
        await(() -> _model.getCurrentStateChangingOperation() == null);
        try {
            _model.removeFolios(key, folios);
            fail("The key of a completed operation was accepted");
        } catch (IllegalArgumentException expected) {
        }
        assertNotSame(key, _model._modificationKey);
    }

    private File serveFeed(String json) throws Exception {
        // TemporaryFolder.newFile throws if the name already exists, so a test can call this only
        // once.
        File feed = _folder.newFile("library.json");
        Files.write(feed.toPath(), json.getBytes(StandardCharsets.UTF_8));
        _server = new LibraryServer(feed, 0);
        fromGraph(SettingsService.class).setLibraryUrl("http://localhost:" + _server.getPort() + "/library.json");
        return feed;
    }

    private void awaitComplete(LibraryUpdate update) throws Exception {
        assertNotNull(update);
        // Waits until the current operation is no longer this update, which holds once the update
        // finishes or another operation takes its place.
        await(() -> _model.getCurrentStateChangingOperation() != update);
    }
}
