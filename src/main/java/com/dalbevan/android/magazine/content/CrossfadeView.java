/*
 * A FrameLayout that stacks up to three AssetViews, background at the bottom, and loads them in
 * order: the background at once, the foreground next with its alpha at zero, and the viewport only
 * after the foreground is ready. It copies each of the foreground's ready states into its own
 * delegate, so whoever watches the crossfade follows the foreground's progress.
 */
package com.dalbevan.android.magazine.content;

import android.content.Context;
import android.widget.FrameLayout;

import com.dalbevan.android.magazine.content.delegates.ContentLifecycleDelegate;
import com.dalbevan.android.magazine.content.delegates.IContentLifecycle;
import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.signal.SignalFactory;

/**
 * Shows the background until the foreground is ready, then fades the foreground in over it. Its
 * readiness is the foreground's.
 */
public class CrossfadeView extends FrameLayout implements IContent {
	private final ContentLifecycleDelegate _lifecycleDelegate;

	/**
	 * The background and viewport views may be null. A negative duration takes the platform's
	 * short animation time.
	 */
	public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView backgroundView, final AssetView foregroundView, final AssetView viewportView, SignalFactory signalFactory, int crossfadeDuration) {
		super(context);
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
		// Example: -1 takes the platform's short animation time, while 0 makes the fade instant.
		final int duration = crossfadeDuration < 0 ? getResources().getInteger(android.R.integer.config_shortAnimTime) : crossfadeDuration;
		if (backgroundView != null) {
			addView(backgroundView);
			backgroundView.load();
		}
		// Made transparent before it is added, so only the background shows until the fade starts.
		foregroundView.setAlpha(0f);
		addView(foregroundView);
		if (viewportView != null) {
			addView(viewportView);
		}
		// The viewport loads once the foreground is ready: both may render from one PDF document,
		// which renders one page at a time.
		foregroundView.getLifecycleDelegate().addReadyToDisplayHandler(new Signal.Handler<IContent>() {
			@Override
			public void onDispatch(IContent content) {
				IContentLifecycle.ReadyState readyState = content.getLifecycleDelegate().getReadyState();
				if (readyState == IContentLifecycle.ReadyState.READY) {
					foregroundView.animate().alpha(1f).setDuration(duration);
					if (viewportView != null) {
						viewportView.load();
					}
				}
				// Every change is forwarded, LOADING as well as READY, so this view reports
				// LOADING while the foreground renders.
				_lifecycleDelegate.setReadyState(readyState);
			}
		});
		// Called only after the handler is added, so the foreground's first change to LOADING is
		// not missed.
		foregroundView.load();
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycleDelegate;
	}
}
