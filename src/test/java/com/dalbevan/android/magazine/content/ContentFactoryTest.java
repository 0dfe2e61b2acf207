package com.dalbevan.android.magazine.content;

import static com.dalbevan.android.magazine.AppTestSupport.fromGraph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalbevan.android.magazine.AppTestSupport;
import com.dalbevan.android.magazine.TestFiles;
import com.dalbevan.android.magazine.content.delegates.IContentLifecycle.ReadyState;
import com.dalbevan.android.magazine.foliomodel.Asset;
import com.dalbevan.android.magazine.foliomodel.HtmlAsset;
import com.dalbevan.android.magazine.foliomodel.PdfAsset;
import com.dalbevan.android.magazine.foliomodel.RasterAsset;
import com.dalbevan.android.magazine.foliomodel.Tile;
import com.dalbevan.android.magazine.model.Article;
import com.dalbevan.android.magazine.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentFactoryTest {
    private final Context _context = RuntimeEnvironment.getApplication();
    private final Article _article = new Article(false, "a2");
    private ContentFactory _factory;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetOpenHelperCount();
        _factory = fromGraph(ContentFactory.class);
    }

    @Test
    public void rasterPdfHtmlAndUnknownTiles() throws Exception {
        CrossfadeView raster = (CrossfadeView) _factory.contentForTile(_article, tile(null, new RasterAsset(TestFiles.png())), _context);
        waitReady(raster, 1);
        assertEquals(7, bitmap(raster, 0).getWidth());
        assertEquals(5, bitmap(raster, 0).getHeight());

        RasterAsset thumbnail = new RasterAsset(TestFiles.png());
        CrossfadeView pdf = (CrossfadeView) _factory.contentForTile(_article, tile(thumbnail, new PdfAsset(TestFiles.pdf(), 0)), _context);
        waitReady(pdf, 3);
        assertEquals(7, bitmap(pdf, 0).getWidth());
        assertEquals(2 * bitmap(pdf, 1).getWidth(), bitmap(pdf, 2).getWidth());

        Uri page = TestFiles.html();
        Tile html = tile(null, new HtmlAsset(page));
        WebView first = (WebView) _factory.contentForTile(_article, html, _context);
        assertEquals(page + "#a2", shadowOf(first).getLastLoadedUrl());
        WebView second = (WebView) _factory.contentForTile(_article, html, _context);
        assertEquals(page.toString(), shadowOf(second).getLastLoadedUrl());

        assertNull(_factory.contentForTile(_article, new Tile(), _context));
        assertNull(_factory.contentForTile(_article, null, _context));
    }

    @Test
    public void readyHandlerShowsTwoTilesOnceBothAreReadyAndHidesOnFallBack() throws Exception {
        Tile tile = tile(null, new HtmlAsset(TestFiles.html()));
        WebView one = (WebView) _factory.contentForTile(_article, tile, _context);
        WebView two = (WebView) _factory.contentForTile(_article, tile, _context);
        List<String> calls = new ArrayList<>();
        new ContentReadyHandler("key", Arrays.asList((IContent) one, (IContent) two), new ContentReadyHandler.ContentReadyListener() {
            @Override
            public void onShowContent(Object key) {
                calls.add("show " + key);
            }

            @Override
            public void onHideContent(Object key) {
                calls.add("hide " + key);
            }
        }, ReadyState.READY, fromGraph(ThreadUtils.class));
        shadowOf(one).getWebViewClient().onPageFinished(one, "");
        assertTrue(calls.isEmpty());
        shadowOf(two).getWebViewClient().onPageFinished(two, "");
        assertEquals(Arrays.asList("show key"), calls);
        shadowOf(one).getWebViewClient().onPageStarted(one, "", null);
        assertEquals(Arrays.asList("show key", "hide key"), calls);
    }

    private static Tile tile(Asset browseThumbnail, Asset content) {
        Tile tile = new Tile();
        tile.browseThumbnail = browseThumbnail;
        tile.content = content;
        return tile;
    }

    private static Bitmap bitmap(ViewGroup view, int child) {
        return ((BitmapDrawable) ((AssetView) view.getChildAt(child)).getDrawable()).getBitmap();
    }

    /** Runs the main looper until the view's children are ready: decoding and rendering run on other threads. */
    private static void waitReady(ViewGroup view, int children) throws InterruptedException {
        assertEquals(children, view.getChildCount());
        long end = SystemClock.uptimeMillis() + 5000;
        for (int i = 0; i < children; i++) {
            AssetView child = (AssetView) view.getChildAt(i);
            while (child.getLifecycleDelegate().getReadyState() != ReadyState.READY && SystemClock.uptimeMillis() < end) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(ReadyState.READY, child.getLifecycleDelegate().getReadyState());
        }
        assertEquals(ReadyState.READY, ((IContent) view).getLifecycleDelegate().getReadyState());
    }
}
