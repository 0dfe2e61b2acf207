/*
 * An image file that RendererFactory decodes into a bitmap off the main thread.
 */
package com.dalbevan.android.magazine.foliomodel;

import android.net.Uri;

public class RasterAsset extends Asset {
	public RasterAsset(Uri uri) {
		super(uri);
	}
}
