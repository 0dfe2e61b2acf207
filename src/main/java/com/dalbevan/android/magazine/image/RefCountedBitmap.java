/*
 * Wraps the bitmap a PDF page request returns; getBitmap hands back the wrapped instance.
 */
package com.dalbevan.android.magazine.image;

import android.graphics.Bitmap;

/**
 * A bitmap handed out by a PDF document.
 */
public class RefCountedBitmap {
	private final Bitmap _bitmap;

	public RefCountedBitmap(Bitmap bitmap) {
		_bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return _bitmap;
	}
}
