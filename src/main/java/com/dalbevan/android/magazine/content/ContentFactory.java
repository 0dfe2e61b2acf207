/*
 * Turns a Tile into a displayable IContent by choosing a view type from the runtime class of the
 * tile's content asset. Raster and PDF assets become a CrossfadeView that stacks an optional
 * thumbnail background under the real content. PDFs also get a third, viewport layer. HTML assets
 * become an HtmlAssetView. The class is an injected singleton whose collaborators are set by field
 * injection after the constructor runs, so its methods only work on an instance obtained through
 * injection.
 */
package com.dalbevan.android.magazine.content;

import android.content.Context;

import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;
import com.dalbevan.android.magazine.foliomodel.HtmlAsset;
import com.dalbevan.android.magazine.foliomodel.PdfAsset;
import com.dalbevan.android.magazine.foliomodel.RasterAsset;
import com.dalbevan.android.magazine.foliomodel.Tile;
import com.dalbevan.android.magazine.folioview.controller.FolioViewUtils;
import com.dalbevan.android.magazine.folioview.model.FolioViewModel;
import com.dalbevan.android.magazine.image.BitmapFactory;
import com.dalbevan.android.magazine.model.Article;
import com.dalbevan.android.magazine.pdf.PdfManager;
import com.dalbevan.android.magazine.signal.SignalFactory;
import com.dalbevan.android.magazine.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContentFactory {
	@Inject RendererFactory _rendererFactory;
	@Inject FolioViewUtils _folioViewUtils;
	@Inject FolioViewModel _folioViewModel;
	@Inject BitmapFactory _bitmapFactory;
	@Inject PdfManager _pdfManager;
	@Inject SignalFactory _signalFactory;
	@Inject ActivityLifecycleService _activityLifecycleService;

	@Inject public ContentFactory() {}

	/**
	 * Returns null when the tile is null or when its content is none of the three handled asset
	 * classes, so callers must handle a null result.
	 */
	public IContent contentForTile(Article article, Tile tile, Context context) {
		IContent result = null;
		if (tile != null) {
			// A browse thumbnail of any class other than RasterAsset is treated as if there were
			// no thumbnail.
			RasterAsset browseThumbnailAsset = tile.browseThumbnail instanceof RasterAsset ? (RasterAsset)tile.browseThumbnail : null;
			if (tile.content instanceof RasterAsset) {
				result = contentForRasterAsset(article, (RasterAsset)tile.content, browseThumbnailAsset, context);
			} else if (tile.content instanceof PdfAsset) {
				result = contentForPdfAsset(article, (PdfAsset)tile.content, browseThumbnailAsset, context);
			} else if (tile.content instanceof HtmlAsset) {
				result = contentForHtmlAsset(article, (HtmlAsset)tile.content, browseThumbnailAsset, context);
			}
		}
		return result;
	}

	private CrossfadeView contentForRasterAsset(Article article, RasterAsset contentAsset, RasterAsset browseThumbnailAsset, Context context) {
		// Without a thumbnail the background view is null, and CrossfadeView receives that null
		// directly.
		AssetView backgroundView = browseThumbnailAsset == null ? null : new AssetView(context, browseThumbnailAsset, _rendererFactory.rendererForAsset(article, browseThumbnailAsset), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
		AssetView foregroundView = new AssetView(context, contentAsset, _rendererFactory.rendererForAsset(article, contentAsset), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
		// Raster content has no viewport layer, so null is passed in that slot; the trailing -1 is
		// passed through unchanged.
		return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, backgroundView, foregroundView, null, _signalFactory, -1);
	}

	private CrossfadeView contentForPdfAsset(Article article, PdfAsset contentAsset, RasterAsset browseThumbnailAsset, Context context) {
		// Logs the content URI together with the thumbnail URI, or null when there is no
		// thumbnail.
		DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", contentAsset.uri, browseThumbnailAsset == null ? null : browseThumbnailAsset.uri);
		AssetView backgroundView = browseThumbnailAsset == null ? null : new AssetView(context, browseThumbnailAsset, _rendererFactory.rendererForAsset(article, browseThumbnailAsset), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
		// The foreground and viewport views wrap the same PdfAsset. They differ only in the last
		// boolean given to rendererForPdfAsset and in their load priority, TILE_FOREGROUND versus
		// TILE_VIEWPORT.
		AssetView foregroundView = new AssetView(context, contentAsset, _rendererFactory.rendererForPdfAsset(article, contentAsset, false, false), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
		AssetView viewportView = new AssetView(context, contentAsset, _rendererFactory.rendererForPdfAsset(article, contentAsset, false, true), LoadPriority.ContentType.TILE_VIEWPORT, _signalFactory);
		return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, backgroundView, foregroundView, viewportView, _signalFactory, -1);
	}

	private IContent contentForHtmlAsset(Article article, HtmlAsset contentAsset, RasterAsset placeholderAsset, Context context) {
		DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
		// The HTML view takes no renderer from the factory. Instead it receives the article's
		// named anchor, its trusted-content flag and the activity lifecycle service.
		return new HtmlAssetView(context, contentAsset, LoadPriority.ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(), article.isTrustedContent(), _signalFactory, _activityLifecycleService);
	}
}
