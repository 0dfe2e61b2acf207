/*
 * Builds HTML tiles through ContentFactory and checks that only an article whose first flag is
 * true gets a ReadingApiMediator. After the handshake, that mediator sends FolioViewModel's
 * current folio to the page and resends it whenever the current folio changes, until the WebView
 * is destroyed.
 */
package com.dalbevan.android.magazine.jsapi;

import static com.dalbevan.android.magazine.AppTestSupport.fromGraph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.dalbevan.android.magazine.AppTestSupport;
import com.dalbevan.android.magazine.MainApplication;
import com.dalbevan.android.magazine.TestFiles;
import com.dalbevan.android.magazine.content.ContentFactory;
import com.dalbevan.android.magazine.foliomodel.HtmlAsset;
import com.dalbevan.android.magazine.foliomodel.Tile;
import com.dalbevan.android.magazine.folioview.model.FolioViewModel;
import com.dalbevan.android.magazine.model.Article;
import com.dalbevan.android.magazine.model.FolioFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadingBridgeTest {

    @Test
    public void trustedHtmlGetsTheReadingServiceAndItsFolioUpdates() throws Exception {
        AppTestSupport.resetOpenHelperCount();
        FolioFactory folios = fromGraph(FolioFactory.class);
        FolioViewModel folioViewModel = fromGraph(FolioViewModel.class);
        folioViewModel.setCurrentFolio(folios.createFolio("f1"));
        Tile tile = new Tile();
        tile.content = new HtmlAsset(TestFiles.html());

        // With the article's first flag false, the WebView gets no bridge interface at all.
        WebView untrusted = (WebView) fromGraph(ContentFactory.class).contentForTile(new Article(false, null), tile, MainApplication.getApplication());
        assertNull(shadowOf(untrusted).getJavascriptInterface(JsApiMediator.JAVASCRIPT_INTERFACE_NAME));

        WebView view = (WebView) fromGraph(ContentFactory.class).contentForTile(new Article(true, null), tile, MainApplication.getApplication());
        ReadingApiMediator mediator = (ReadingApiMediator) shadowOf(view).getJavascriptInterface(JsApiMediator.JAVASCRIPT_INTERFACE_NAME);
        // The bridge location sent here, bridge, becomes the receiver in every later javascript:
        // URL.
        mediator.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}}");
        mediator.out("{\"event\":{\"type\":\"ReadingAPIReady\",\"version\":\"2.0\",\"id\":\"r\"}}");
        // The initialize message already carries the folio that was set before the view existed.
        assertTrue(lastCall(view).matches("javascript:bridge\\.input\\(\\[\\{\"path\":\"readingService\",\"update\":\\{\"currentFolio\":\\{\"id\":\"f1\",.*'_initialize'\\)"));

        // A later change arrives as an _update call rather than _initialize.
        folioViewModel.setCurrentFolio(folios.createFolio("f2"));
        assertTrue(lastCall(view).matches("javascript:bridge\\.input\\(\\[\\{\"path\":\"readingService\",\"update\":\\{\"currentFolio\":\\{\"id\":\"f2\",.*'_update'\\)"));

        view.destroy();
        folioViewModel.setCurrentFolio(folios.createFolio("f3"));
        // After destroy nothing more is loaded, so the last URL still names f2, not f3.
        assertTrue(lastCall(view).contains("\"f2\""));
    }

    private static String lastCall(WebView view) {
        // Idling runs the posts the mediator queued on the main looper before the last URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view).getLastLoadedUrl();
    }
}
