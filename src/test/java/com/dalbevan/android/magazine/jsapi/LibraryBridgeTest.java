/*
 * Launches the app's manifest launcher activity with a LibraryServer serving a JSON feed from a
 * temporary file, then acts as the library page by passing JSON messages to the JsApiMediator
 * found on the activity's WebView. Replies to the page appear as javascript: URLs that the WebView
 * loads on the main looper, and drainPage runs those tasks one by one to collect them. Tests first
 * wait for the model's running operation to finish, so their messages are not mixed with startup
 * traffic.
 */
package com.dalbevan.android.magazine.jsapi;

import static com.dalbevan.android.magazine.AppTestSupport.await;
import static com.dalbevan.android.magazine.AppTestSupport.fromGraph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalbevan.android.magazine.AppTestSupport;
import com.dalbevan.android.magazine.MainApplication;
import com.dalbevan.android.magazine.configuration.SettingsService;
import com.dalbevan.android.magazine.library.model.LibraryModel;
import com.dalbevan.android.magazine.server.LibraryServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app from its manifest's launcher, with the library server stand-in serving a feed,
 * and plays the library page's part through the mediator's out.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryBridgeTest {
    @Rule public TemporaryFolder _folder = new TemporaryFolder();

    private LibraryServer _server;
    private File _feed;
    private LibraryModel _model;
    private ActivityController<? extends Activity> _activity;
    private WebView _webView;
    private JsApiMediator _mediator;

    @Before
    public void startApp() throws Exception {
        // This must come before the first graph lookup below.
        AppTestSupport.resetOpenHelperCount();
        _feed = _folder.newFile("library.json");
        writeFeed("{\"folios\":[{\"id\":\"a\",\"title\":\"A\"},{\"id\":\"b\",\"title\":\"B\"}]}");
        // The test reads the port back with getPort rather than fixing one, so the settings URL
        // points at whichever port the server got.
        _server = new LibraryServer(_feed, 0);
        fromGraph(SettingsService.class).setLibraryUrl("http://localhost:" + _server.getPort() + "/library.json");
        _model = fromGraph(LibraryModel.class);

        MainApplication app = MainApplication.getApplication();
        // Resolving the launcher through the package manager exercises the manifest's launcher
        // entry instead of naming an activity class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so its WebView and
        // JavaScript interface exist before the lookups below.
        _activity = Robolectric.buildActivity(launcher, launch).setup();
        _webView = (WebView) ((ViewGroup) _activity.get().findViewById(android.R.id.content)).getChildAt(0);
        _mediator = (JsApiMediator) shadowOf(_webView).getJavascriptInterface(JsApiMediator.JAVASCRIPT_INTERFACE_NAME);
    }

    @After
    public void stopServer() {
        _server.stop();
    }

    @Test
    public void theLauncherShowsTheBridgedWebViewAndUpdatesTheLibrary() throws Exception {
        assertTrue(_mediator instanceof LibraryApiMediator);
        assertTrue(_webView.getSettings().getJavaScriptEnabled());
        // The test never calls update here, yet once the app has launched, the model comes to hold
        // the feed's two folios.
        await(() -> _model.getFolios().values().size() == 2);
    }

    @Test
    public void theHandshakeSendsEveryServiceState() throws Exception {
        await(() -> _model.getFolios().values().size() == 2 && _model.getCurrentStateChangingOperation() == null);
        // Discards the URLs loaded during startup, so later checks see only replies to this test's
        // messages.
        drainPage();
        // Malformed JSON is logged under the JS_BRIDGE tag and sends nothing back to the page.
        _mediator.out("{not json");
        assertFalse(ShadowLog.getLogsForTag("JS_BRIDGE").isEmpty());
        assertTrue(drainPage().isEmpty());

        // The first element of the initialize payload lists one entry per service, each with a
        // path and an update holding that service's state.
        JSONArray services = handshake().getJSONArray(0);
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < services.length(); i++) {
            paths.add(services.getJSONObject(i).getString("path"));
        }
        assertEquals(8, paths.size());
        JSONObject library = services.getJSONObject(paths.indexOf("libraryService")).getJSONObject("update");
        assertEquals(2, library.getJSONArray("folioMap").length());
        JSONObject folio = library.getJSONArray("folioMap").getJSONObject(0);
        // Folios from the feed are not installed, which the page sees as installedVersion -1.
        assertEquals(-1, folio.getInt("installedVersion"));
        assertEquals(folio.getString("id").toUpperCase(), folio.getString("title"));
        assertFalse(services.getJSONObject(paths.indexOf("authenticationService")).getJSONObject("update").getBoolean("isSignedIn"));
        assertTrue(paths.contains("transactionService") && paths.contains("settingsService") && paths.contains("deviceService")
                && paths.contains("configurationService") && paths.contains("dialogService") && paths.contains("analyticsService"));
    }

    @Test
    public void libraryChangesReachThePage() throws Exception {
        await(() -> _model.getFolios().values().size() == 2 && _model.getCurrentStateChangingOperation() == null);
        handshake();
        writeFeed("{\"folios\":[{\"id\":\"a\",\"title\":\"A2\"},{\"id\":\"c\",\"title\":\"C\"}]}");
        // Moving the modified time a minute ahead makes the server send the new feed instead of
        // answering 304 to the stored date.
        _feed.setLastModified(_feed.lastModified() + 60000);
        _model.update();
        await(() -> _model.getCurrentStateChangingOperation() == null);
        String page = drainPage().toString();
        // Each change reaches the page as its own message: a title update on folioMap['a'], the
        // new folio c as an add, and b as a remove by id.
        assertTrue(page, page.contains("{\"update\":{\"title\":\"A2\"},\"path\":\"libraryService.folioMap['a']\"}"));
        assertTrue(page, page.contains("{\"add\":[{\"id\":\"c\",\"title\":\"C\",\"installedVersion\":-1}],\"path\":\"libraryService.folioMap\"}"));
        assertTrue(page, page.contains("{\"remove\":[\"b\"],\"path\":\"libraryService.folioMap\"}"));

        // After the activity is destroyed, library changes must no longer be posted to its
        // WebView.
        _activity.destroy();
        writeFeed("{\"folios\":[]}");
        // This moves the time two more minutes ahead of the time already set, keeping the date
        // newer than the one the model last saw.
        _feed.setLastModified(_feed.lastModified() + 120000);
        _model.update();
        await(() -> _model.getFolios().values().isEmpty() && _model.getCurrentStateChangingOperation() == null);
        assertFalse(drainPage().toString().contains("libraryService"));
    }

    @Test
    public void pageActionsSignInAndOut() throws Exception {
        await(() -> _model.getCurrentStateChangingOperation() == null);
        handshake();
        // A call action names a destination service, a method and its arguments; sign-in runs as a
        // model operation, so the test waits both for the flag and for the operation to end.
        _mediator.out(actions("{\"action\":\"call\",\"destination\":\"authenticationService\",\"method\":\"signIn\",\"arguments\":[\"reader\",\"secret\"]}"));
        await(() -> _model.isSignedIn());
        await(() -> _model.getCurrentStateChangingOperation() == null);
        assertTrue(drainPage().toString().contains("{\"path\":\"authenticationService\",\"update\":{\"isSignedIn\":true}}"));

        // A call to an unknown destination and an action other than call are both ignored: the
        // model stays signed in and nothing is posted.
        _mediator.out(actions("{\"action\":\"call\",\"destination\":\"bookService\",\"method\":\"signOut\"}"));
        _mediator.out(actions("{\"action\":\"remove\",\"destination\":\"authenticationService\",\"method\":\"signOut\"}"));
        assertTrue(_model.isSignedIn());
        assertTrue(drainPage().isEmpty());

        _mediator.out(actions("{\"action\":\"call\",\"destination\":\"authenticationService\",\"method\":\"signOut\"}"));
        await(() -> !_model.isSignedIn());
    }

    private JSONArray handshake() throws Exception {
        _mediator.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"window.bridge\"}}");
        _mediator.out("{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.1\",\"id\":\"library\"}}");
        // The two handshake events together produce exactly one load, the initialize call
        // addressed to the bridge location the page sent.
        List<String> page = drainPage();
        String prefix = "javascript:window.bridge.input(";
        String suffix = ",'_initialize')";
        assertEquals(1, page.size());
        assertTrue(page.get(0).startsWith(prefix) && page.get(0).endsWith(suffix));
        // Stripping the prefix and suffix from javascript:window.bridge.input([...],'_initialize')
        // leaves [...]. Wrapping that in brackets parses it as an array whose first element is the
        // service list.
        return new JSONArray("[" + page.get(0).substring(prefix.length(), page.get(0).length() - suffix.length()) + "]");
    }

    private static String actions(String action) {
        return "{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[" + action + "]}}";
    }

    /**
     * Runs what the bridge posted to the main thread, returning each URL the WebView loaded.
     */
    private List<String> drainPage() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> urls = new ArrayList<String>();
        while (!looper.isIdle()) {
            // Running one task at a time lets each load be seen before a later task replaces the
            // last loaded URL.
            looper.runOneTask();
            String url = shadowOf(_webView).getLastLoadedUrl();
            // getLastLoadedUrl keeps returning the same object until another load happens, so the
            // identity check records a URL once even when several tasks in a row load nothing new.
            if (url != null && (urls.isEmpty() || url != urls.get(urls.size() - 1))) {
                urls.add(url);
            }
        }
        return urls;
    }

    private void writeFeed(String json) throws Exception {
        Files.write(_feed.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
