/*
 * Immutable request with public final fields for the page, the target size and the listener that
 * receives the bitmap. The Point is stored as given, not copied.
 */
package com.dalbevan.android.magazine.pdf;

import android.graphics.Point;

import com.dalbevan.android.magazine.image.RefCountedBitmap;

/**
 * A request for one page rendered at the given size, answered through its listener.
 */
public class PdfPageBitmapRequest
{
	public interface Listener
	{
		/**
		 * Called on the PDF worker thread.
		 */
		void onPageBitmap(RefCountedBitmap bitmap);
	}
	
	public final int page;
	public final Point size;
	public final Listener listener;
	
	public PdfPageBitmapRequest(final int page, final Point size, final Listener listener)
	{
		this.page = page;
		this.size = size;
		this.listener = listener;
	}
}
