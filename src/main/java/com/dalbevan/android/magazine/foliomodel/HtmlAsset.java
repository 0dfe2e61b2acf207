/*
 * An HTML file of a folio, which HtmlAssetView loads into a WebView.
 */
package com.dalbevan.android.magazine.foliomodel;

import android.net.Uri;

public class HtmlAsset extends Asset {
	public HtmlAsset(Uri uri) {
		super(uri);
	}
}
