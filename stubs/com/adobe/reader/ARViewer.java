/*
 * Plain stand-in for the proprietary native PDF renderer, which this project cannot ship: only
 * the members that the app's pdf package calls.
 */
package com.adobe.reader;

import android.content.Context;

import com.dalbevan.android.magazine.pdf.TetraPdfLibrary;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ARViewer
{
	/**
	 * One worker thread: documents open and pages render in the order they were posted.
	 */
	private final ExecutorService _worker = Executors.newSingleThreadExecutor();
	
	public ARViewer(final Context context, final TetraPdfLibrary pdfLibrary)
	{
	}
	
	public void postToWorkerThread(final Runnable runnable)
	{
		_worker.execute(runnable);
	}
	
	/**
	 * Nothing is cached.
	 */
	public void trimCache(final ARDocViewManager docViewManager)
	{
	}
}
