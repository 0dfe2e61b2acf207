/*
 * Checks one PdfLibrary from the application graph from start to finish: a path gives a shared
 * document, a document takes one page request at a time, a cancelled request never delivers, and a
 * document closes only on its last release or when the library drops its resources. Bitmaps arrive
 * on the worker thread, so results go into blocking queues that are polled with a five-second
 * limit. A lost callback then gives null and a failed assertion instead of a hung test.
 */
package com.dalbevan.android.magazine.pdf;

import static com.dalbevan.android.magazine.AppTestSupport.fromGraph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Point;

import com.dalbevan.android.magazine.TestFiles;
import com.dalbevan.android.magazine.image.RefCountedBitmap;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PdfLibraryTest {

    @Test
    public void sharesDocumentsRendersOnePageAtATimeAndClosesOnLastRelease() throws Exception {
        String path = TestFiles.pdf().getPath();
        PdfLibrary library = fromGraph(PdfManager.class).getPdfLibrary();
        // Both null and the empty path must throw IllegalArgumentException; reaching fail() means
        // one of them was accepted.
        for (String bad : new String[] { null, "" }) {
            try {
                library.newPdfDocument(bad);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        PdfDocument document = library.newPdfDocument(path);
        // A second call with the same path must return the very same object, so an open document
        // is shared per path and this test now holds it twice.
        assertSame(document, library.newPdfDocument(path));

        BlockingQueue<RefCountedBitmap> pages = new LinkedBlockingQueue<>();
        PdfPageBitmapRequest request = new PdfPageBitmapRequest(0, new Point(30, 40), pages::add);
        document.getPageBitmapAsync(request);
        // While the first render is still pending, another request must throw
        // UnsupportedOperationException: a document serves one request at a time.
        assertRefused(document, request);
        // The delivered bitmap is 40 high, the y of Point(30, 40), so it was made at the requested
        // size; a missing delivery makes poll return null and this line fails.
        assertEquals(40, pages.poll(5, TimeUnit.SECONDS).getBitmap().getHeight());
        assertTrue(document._opened);

        // Hold the worker so that the second render is still pending when it is cancelled.
        CountDownLatch hold = new CountDownLatch(1);
        // The worker blocks on the latch until hold is counted down, so the 1x1 request posted
        // next cannot render before it is cancelled.
        library.postToWorkerThread(() -> await(hold));
        BlockingQueue<RefCountedBitmap> cancelled = new LinkedBlockingQueue<>();
        document.getPageBitmapAsync(new PdfPageBitmapRequest(0, new Point(1, 1), cancelled::add));
        assertRefused(document, request);
        // Cancelling frees the document for the next request and must also stop the queued 1x1
        // render from reaching the cancelled queue.
        document.cancelGetPageBitmap();
        document.getPageBitmapAsync(request);
        hold.countDown();
        assertNotNull(pages.poll(5, TimeUnit.SECONDS));
        // The replacement request was delivered, but nothing reached the cancelled queue even
        // after the worker was released.
        assertTrue(cancelled.isEmpty());

        // newPdfDocument handed out this document twice, so two releases are needed: after the
        // first it stays open, and after the second it closes.
        document.Release();
        assertTrue(document._opened);
        document.Release();
        assertFalse(document._opened);
        // Once the document is closed, the same path gives a new object, not the closed one.
        PdfDocument reopened = library.newPdfDocument(path);
        assertNotSame(document, reopened);
        reopened.getPageBitmapAsync(request);
        assertNotNull(pages.poll(5, TimeUnit.SECONDS));
        // releaseResources closes the reopened document without any Release call, and the next
        // newPdfDocument again builds a fresh one.
        library.releaseResources();
        assertFalse(reopened._opened);
        assertNotSame(reopened, library.newPdfDocument(path));
    }

    /**
     * Fails unless getPageBitmapAsync throws UnsupportedOperationException; callers use it only
     * while another request is still pending.
     */
    private static void assertRefused(PdfDocument document, PdfPageBitmapRequest request) {
        try {
            document.getPageBitmapAsync(request);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    /**
     * The five-second limit keeps a test that never counts down from blocking the worker for good;
     * the interruption is rethrown unchecked because the Runnable lambda that calls this cannot
     * throw checked exceptions.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
