/*
 * An ImageView that asks its renderer for a bitmap when load is called and reports its progress
 * through a lifecycle delegate: NOT_LOADED until load, LOADING while the renderer works, READY
 * once the bitmap is set. CrossfadeView listens to that delegate to decide when to fade this view
 * in and when to load the next one.
 */
package com.dalbevan.android.magazine.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalbevan.android.magazine.content.delegates.ContentLifecycleDelegate;
import com.dalbevan.android.magazine.content.delegates.IContentLifecycle;
import com.dalbevan.android.magazine.foliomodel.Asset;
import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.signal.SignalFactory;

/**
 * Shows the bitmap that its renderer delivers for one asset.
 */
public class AssetView extends ImageView implements IContent {
	/**
	 * The handler passed to it touches the view, which is why renderers hand their bitmap over on
	 * the main thread.
	 */
	private final RendererFactory.Renderer _renderer;
	private final ContentLifecycleDelegate _lifecycleDelegate;

	/**
	 * The renderer already knows its asset, and the view loads when its crossfade view asks, in
	 * the order of their content types.
	 */
	public AssetView(Context context, Asset asset, RendererFactory.Renderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
		super(context);
		_renderer = renderer;
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
	}

	/**
	 * Turns ready on the main thread once it shows the bitmap.
	 */
	public void load() {
		_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.LOADING);
		_renderer.render(new Signal.Handler<Bitmap>() {
			@Override
			public void onDispatch(Bitmap bitmap) {
				// A null bitmap, as from a raster file that failed to decode, clears the image and
				// still marks the view READY.
				setImageBitmap(bitmap);
				_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
			}
		});
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycleDelegate;
	}
}
