/*
 * Base for one open PDF file that its PdfLibrary shares by path. Users call AddRef and Release in
 * pairs. The count is guarded by the library's lock, so counting and map removal stay consistent,
 * and the release that brings it to zero removes the document from the map and closes it.
 * Rendering is left to subclasses, which report results through onPageBitmap.
 */
package com.dalbevan.android.magazine.pdf;

import com.dalbevan.android.magazine.image.RefCountedBitmap;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One PDF file, shared through its library and reference counted.
 */
public abstract class PdfDocument
{
	protected final PdfLibrary _pdfLibrary;
	protected final String _filePath;
	/**
	 * Cleared in onPageBitmap; setting it is left to subclasses.
	 */
	protected final AtomicBoolean _renderPending = new AtomicBoolean(false);
	protected volatile boolean _opened = false;
	/**
	 * Guarded by the library, like its map.
	 */
	private int _refCount = 0;
	
	public PdfDocument(final PdfLibrary pdfLibrary, final String filePath)
	{
		_pdfLibrary = pdfLibrary;
		_filePath = filePath;
	}
	
	public void AddRef()
	{
		synchronized(_pdfLibrary)
		{
			_refCount++;
		}
	}
	
	/**
	 * The last release takes the document out of its library and closes it.
	 */
	public void Release()
	{
		synchronized(_pdfLibrary)
		{
			if(--_refCount == 0)
			{
				_pdfLibrary._pdfDocMap.remove(_filePath);
				// close takes the document's own lock while the library lock is held;
				// releaseResources takes the two locks in the same order.
				close();
			}
		}
	}
	
	synchronized public void close()
	{
		_opened = false;
	}
	
	public abstract void getPageBitmapAsync(PdfPageBitmapRequest bitmapRequest);
	
	public abstract RefCountedBitmap getPageBitmapSync(PdfPageBitmapRequest bitmapRequest);
	
	public abstract void cancelGetPageBitmap();
	
	/**
	 * The completion path of a page render: the next request may go before the listener runs.
	 */
	public void onPageBitmap(final PdfPageBitmapRequest bitmapRequest, final RefCountedBitmap bitmap)
	{
		_renderPending.set(false);
		bitmapRequest.listener.onPageBitmap(bitmap);
	}
}
