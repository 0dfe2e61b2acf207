/*
 * Builds renderers, one-shot bitmap sources that asset views call from load. Raster assets are
 * decoded on the background executor; PDF assets open a document per render, ask for one page
 * asynchronously and release the document in the callback. Either way the bitmap reaches the
 * handler through deliver, which moves it to the main thread.
 */
package com.dalbevan.android.magazine.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.dalbevan.android.magazine.foliomodel.PdfAsset;
import com.dalbevan.android.magazine.foliomodel.RasterAsset;
import com.dalbevan.android.magazine.image.BitmapFactory;
import com.dalbevan.android.magazine.image.RefCountedBitmap;
import com.dalbevan.android.magazine.model.Article;
import com.dalbevan.android.magazine.pdf.PdfDocument;
import com.dalbevan.android.magazine.pdf.PdfManager;
import com.dalbevan.android.magazine.pdf.PdfPageBitmapRequest;
import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.utils.concurrent.BackgroundExecutor;
import com.dalbevan.android.magazine.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the renderers that give asset views their bitmaps.
 */
@Singleton
public class RendererFactory {
	public interface Renderer {
		/**
		 * Renders the asset and hands the bitmap to the handler on the main thread.
		 */
		void render(Signal.Handler<Bitmap> handler);
	}

	@Inject Context _context;
	@Inject BitmapFactory _bitmapFactory;
	@Inject PdfManager _pdfManager;
	@Inject BackgroundExecutor _backgroundExecutor;
	@Inject ThreadUtils _threadUtils;

	@Inject public RendererFactory() {}

	/**
	 * Decodes the raster file off the main thread.
	 */
	public Renderer rendererForAsset(Article article, final RasterAsset asset) {
		return new Renderer() {
			@Override
			public void render(final Signal.Handler<Bitmap> handler) {
				_backgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						// decodeFile returns null for a file it cannot read, and that null is
						// still delivered.
						deliver(handler, _bitmapFactory.decodeFile(asset.uri.getPath()));
					}
				});
			}
		};
	}

	/**
	 * Renders the page at the display's size, or at twice that for the viewport, which shows the
	 * page zoomed in. The document is held only while its page renders. The third flag is false
	 * at every call and changes nothing.
	 */
	public Renderer rendererForPdfAsset(Article article, final PdfAsset asset, boolean isThumbnail, boolean isViewport) {
		DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
		int scale = isViewport ? 2 : 1;
		// Fixed when the renderer is made: a 1080×1920 display asks for a 1080×1920 page, or for
		// 2160×3840 when it is a viewport.
		final Point size = new Point(metrics.widthPixels * scale, metrics.heightPixels * scale);
		return new Renderer() {
			@Override
			public void render(final Signal.Handler<Bitmap> handler) {
				final PdfDocument document = _pdfManager.getPdfLibrary().newPdfDocument(asset.uri.getPath());
				document.getPageBitmapAsync(new PdfPageBitmapRequest(asset.page, size, new PdfPageBitmapRequest.Listener() {
					@Override
					public void onPageBitmap(RefCountedBitmap bitmap) {
						document.Release();
						deliver(handler, bitmap.getBitmap());
					}
				}));
			}
		};
	}

	private void deliver(final Signal.Handler<Bitmap> handler, final Bitmap bitmap) {
		// Goes through ThreadUtils so the handler runs on the main thread, where the view may be
		// changed.
		_threadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handler.onDispatch(bitmap);
			}
		});
	}
}
