/*
 * Builds tiles from raster, PDF and HTML assets through the graph's ContentFactory and checks the
 * views it returns, then drives a ContentReadyHandler over two WebViews. Raster and PDF content
 * arrive as ViewGroups of AssetViews whose bitmaps are produced off the main thread, so waitReady
 * pumps the main looper until every child reports READY.
 */
package com.dalbevan.android.magazine.content;

import static com.dalbevan.android.magazine.AppTestSupport.fromGraph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalbevan.android.magazine.AppTestSupport;
import com.dalbevan.android.magazine.MainApplication;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentFactoryTest {
    /**
     * The second argument is an anchor, and the first HTML tile built for this article gets it
     * appended as #a2.
     */
    private final Article _article = new Article(false, "a2");

    @Test
    public void rasterPdfHtmlAndUnknownTiles() throws Exception {
        // A raster tile without a browse thumbnail becomes a group with one child, which shows the
        // 7 by 5 PNG.
        ViewGroup raster = (ViewGroup) content(null, new RasterAsset(TestFiles.png()));
        waitReady(raster, 1);
        assertEquals(7, bitmap(raster, 0).getWidth());
        assertEquals(5, bitmap(raster, 0).getHeight());

        // With a thumbnail, a PDF tile yields three children: the thumbnail first, then two page
        // bitmaps, where the third is exactly twice the width of the second.
        ViewGroup pdf = (ViewGroup) content(new RasterAsset(TestFiles.png()), new PdfAsset(TestFiles.pdf(), 0));
        waitReady(pdf, 3);
        assertEquals(7, bitmap(pdf, 0).getWidth());
        assertEquals(2 * bitmap(pdf, 1).getWidth(), bitmap(pdf, 2).getWidth());
        // Without a thumbnail, the same PDF yields only the two page children.
        waitReady((ViewGroup) content(null, new PdfAsset(TestFiles.pdf(), 0)), 2);

        Uri page = TestFiles.html();
        // Only the first HTML tile for the article loads the anchored URL; the next tile for the
        // same article loads the bare file URI.
        assertEquals(page + "#a2", shadowOf((WebView) content(null, new HtmlAsset(page))).getLastLoadedUrl());
        assertEquals(page.toString(), shadowOf((WebView) content(null, new HtmlAsset(page))).getLastLoadedUrl());
        // A tile with no content asset produces no view.
        assertNull(content(null, null));
    }

    @Test
    public void readyHandlerShowsTwoTilesOnceBothAreReadyAndHidesOnFallBack() throws Exception {
        WebView one = (WebView) content(null, new HtmlAsset(TestFiles.html()));
        WebView two = (WebView) content(null, new HtmlAsset(TestFiles.html()));
        List<String> calls = new ArrayList<>();
        // The handler watches both WebViews with READY as the target state and reports to the
        // listener with the given key.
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
        // One finished page is not enough, so nothing is reported until the second page also
        // finishes; after that, a page starting again drops back and triggers a hide.
        shadowOf(one).getWebViewClient().onPageFinished(one, "");
        assertEquals(0, calls.size());
        shadowOf(two).getWebViewClient().onPageFinished(two, "");
        shadowOf(one).getWebViewClient().onPageStarted(one, "", null);
        assertEquals(Arrays.asList("show key", "hide key"), calls);
    }

    private IContent content(Asset browseThumbnail, Asset content) {
        Tile tile = new Tile();
        tile.browseThumbnail = browseThumbnail;
        tile.content = content;
        return fromGraph(ContentFactory.class).contentForTile(_article, tile, MainApplication.getApplication());
    }

    private static Bitmap bitmap(ViewGroup view, int child) {
        return ((BitmapDrawable) ((AssetView) view.getChildAt(child)).getDrawable()).getBitmap();
    }

    /** Runs the main looper until the children are ready: decoding and rendering run on other threads. */
    private static void waitReady(ViewGroup view, int children) throws Exception {
        assertEquals(children, view.getChildCount());
        AppTestSupport.await(() -> {
            // Idling delivers the callbacks that the decode and render threads posted to the main
            // looper, so the ready states they set become visible.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < children; i++) {
                if (((IContent) view.getChildAt(i)).getLifecycleDelegate().getReadyState() != ReadyState.READY) {
                    return false;
                }
            }
            return true;
        });
        // Once every child is READY, the group itself must also report READY.
        assertEquals(ReadyState.READY, ((IContent) view).getLifecycleDelegate().getReadyState());
    }
}
