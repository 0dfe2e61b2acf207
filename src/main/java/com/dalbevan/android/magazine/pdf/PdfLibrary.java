/*
 * Base for a PDF engine. It keeps one document per file path in a map guarded by the library's own
 * lock, and leaves both opening documents and running work on a worker thread to subclasses.
 * releaseResources closes every document still mapped and empties the map.
 */
package com.dalbevan.android.magazine.pdf;

import android.content.Context;

import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens PDF documents, one shared document per file path.
 */
public abstract class PdfLibrary
{
	protected final Context _appContext;
	protected boolean _initialized = false;
	/**
	 * Guarded by this library; a document leaves it when its last reference is released.
	 */
	protected final Map<String, PdfDocument> _pdfDocMap = new HashMap<String, PdfDocument>();
	
	public PdfLibrary(final Context context)
	{
		// Keeps the application context, so the library does not hold on to the activity or
		// service that created it.
		_appContext = context.getApplicationContext();
	}
	
	public abstract PdfDocument newPdfDocument(String filePath);
	
	public abstract void postToWorkerThread(Runnable runnable);
	
	/**
	 * Called by a document for each page bitmap asked of it.
	 */
	public void onGetPageBitmap(final PdfDocument pdfDocument)
	{
		// Only logs, at verbose level.
		DpsLog.v(DpsLogCategory.PDF, "getPageBitmap %s", pdfDocument._filePath);
	}
	
	/**
	 * Closes and forgets every document.
	 */
	synchronized public void releaseResources()
	{
		// Iterates a copy of the values, so the map itself is not walked while the documents
		// close.
		for(PdfDocument pdfDocument : new ArrayList<PdfDocument>(_pdfDocMap.values()))
		{
			pdfDocument.close();
		}
		_pdfDocMap.clear();
	}
}
