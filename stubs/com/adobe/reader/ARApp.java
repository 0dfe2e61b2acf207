/*
 * Plain stand-in for the proprietary native PDF renderer, which this project cannot ship: only
 * the members that the app's pdf package calls.
 */
package com.adobe.reader;

import android.content.Context;

public class ARApp
{
	public static class BitmapPool
	{
		/**
		 * Nothing is pooled: pages are plain bitmaps.
		 */
		public void onNewPDFDocument()
		{
		}
		
		public void releaseResource()
		{
		}
	}
	
	private static final BitmapPool _bitmapPool = new BitmapPool();
	
	public static void init(final Context context)
	{
	}
	
	public static BitmapPool getBitmapPool()
	{
		return _bitmapPool;
	}
}
