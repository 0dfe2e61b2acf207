/*
 * A WebView that loads one HTML asset and reports readiness through a lifecycle delegate: each
 * page start sets LOADING and each page finish sets READY, so navigating inside the page goes back
 * to LOADING. When trustedContent is set it exposes a ReadingApiMediator to the page's script
 * under the shared interface name, and deactivates it when the view is destroyed.
 */
package com.dalbevan.android.magazine.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbevan.android.magazine.content.delegates.ContentLifecycleDelegate;
import com.dalbevan.android.magazine.content.delegates.IContentLifecycle;
import com.dalbevan.android.magazine.foliomodel.HtmlAsset;
import com.dalbevan.android.magazine.jsapi.JsApiMediator;
import com.dalbevan.android.magazine.jsapi.ReadingApiMediator;
import com.dalbevan.android.magazine.signal.SignalFactory;
import com.dalbevan.android.magazine.utils.ActivityLifecycleService;
import com.google.common.base.Strings;

/**
 * Loads an HTML asset, at the named anchor when one is given; ready when the page has finished
 * loading, and loading again when a page starts. Only trusted content gets the reading service's
 * bridge.
 */
public class HtmlAssetView extends WebView implements IContent {
	private final ContentLifecycleDelegate _lifecycleDelegate;
	private ReadingApiMediator _mediator;

	public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor, boolean trustedContent, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
		super(context);
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
		// Scripts must run for the page itself and for the mediator's bridge to be reached at all.
		getSettings().setJavaScriptEnabled(true);
		if (trustedContent) {
			_mediator = new ReadingApiMediator(this);
			// Added before loadUrl, because a JavaScript interface becomes visible only to pages
			// loaded after it is added.
			addJavascriptInterface(_mediator, JsApiMediator.JAVASCRIPT_INTERFACE_NAME);
		}
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.LOADING);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
			}
		});
		String url = asset.uri.toString();
		// Example: a URI ending in page.html with anchor intro loads page.html#intro; a null or
		// empty anchor loads the URI unchanged.
		loadUrl(Strings.isNullOrEmpty(namedAnchor) ? url : url + "#" + namedAnchor);
	}

	@Override
	public void destroy() {
		if (_mediator != null) {
			// Only set when trustedContent was true; deactivated before the WebView itself is torn
			// down.
			_mediator.deactivate();
		}
		super.destroy();
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycleDelegate;
	}
}
