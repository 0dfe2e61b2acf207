/*
 * An injectable wrapper over the platform's decodeFile, which RendererFactory uses for raster
 * assets.
 */
package com.dalbevan.android.magazine.image;

import android.graphics.Bitmap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes image files into bitmaps.
 */
@Singleton
public class BitmapFactory {
	@Inject public BitmapFactory() {}

	/**
	 * Returns null when the file cannot be decoded.
	 */
	public Bitmap decodeFile(String path) {
		return android.graphics.BitmapFactory.decodeFile(path);
	}
}
