/*
 * Loads the native reader library from the app's lib directory and, when that succeeds,
 * initializes the reader app and a viewer through which both worker-thread posting and cache
 * trimming go. newPdfDocument hands out one reference-counted document per file path, reusing a
 * mapped instance and adding a reference on each call, and returns null when initialization
 * failed. The viewer is held statically, so each library whose initialization succeeds replaces it
 * for all instances.
 */
package com.dalbevan.android.magazine.pdf;

import android.content.Context;

import com.adobe.reader.ARApp;
import com.adobe.reader.ARDocViewManager;
import com.adobe.reader.ARViewer;
import com.adobe.reader.JNIInitializer;
import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;

public class TetraPdfLibrary extends PdfLibrary
{
	private static ARViewer _arViewer = null;
	
	public TetraPdfLibrary(final Context context)
	{
		super(context);
		// The native library is looked up at a fixed path under the app's data directory; when
		// loading fails, no viewer is created.
		String filePath = context.getApplicationInfo().dataDir + "/lib/" + "libAdobeReader.so";
		_initialized = JNIInitializer.ensureInit(filePath);
		if(_initialized)
		{
			ARApp.init(_appContext);
			_arViewer = new ARViewer(_appContext, this);
		}
		else
		{
			DpsLog.e(DpsLogCategory.PDF, "PdfLibrary initialization failed.");
		}
	}
	
	@Override
	synchronized public PdfDocument newPdfDocument(String filePath)
	{
		if((filePath == null) || filePath.isEmpty())
		{
			throw new IllegalArgumentException("PDF filePath argument is invalid.");
		}
		
		PdfDocument pdfDocument = null;
		if(_initialized)
		{
			// The bitmap pool is told about every request, including one that reuses an already
			// mapped document.
			ARApp.getBitmapPool().onNewPDFDocument();
			pdfDocument = _pdfDocMap.get(filePath);
			if(pdfDocument == null)
			{
				DpsLog.d(DpsLogCategory.PDF, "PdfLibrary.newPdfDocument %s", filePath);
				pdfDocument = new TetraPdfDocument(this, filePath);
				_pdfDocMap.put(filePath, pdfDocument);
			}
			// Both new and reused documents get a reference here, so each caller owns exactly one
			// reference.
			pdfDocument.AddRef();
		}
		return pdfDocument;
	}
	
	@Override
	public void postToWorkerThread(final Runnable runnable)
	{
		// Before a successful initialization there is no viewer, and the call does nothing.
		if(_arViewer != null)
		{
			_arViewer.postToWorkerThread(runnable);
		}
	}
	
	/**
	 * Release native resources held by this PdfLibrary.
	 */
	@Override
	synchronized public void releaseResources()
	{
		super.releaseResources();
		// Trims the viewer cache without a particular view manager before the shared bitmap pool
		// is released.
		trimCache(null);
		ARApp.getBitmapPool().releaseResource();
	}
	
	synchronized public void trimCache(final ARDocViewManager docViewManager)
	{
		if(_arViewer != null)
		{
			_arViewer.trimCache(docViewManager);
		}
	}
}
