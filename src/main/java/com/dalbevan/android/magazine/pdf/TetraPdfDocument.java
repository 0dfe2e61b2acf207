package com.dalbevan.android.magazine.pdf;

import com.adobe.reader.ARDocViewManager;
import com.adobe.reader.PageView;
import com.dalbevan.android.magazine.image.RefCountedBitmap;

public class TetraPdfDocument extends PdfDocument
{
	private final PageView _pageView = new PageView(this);
	
	public TetraPdfDocument(final TetraPdfLibrary pdfLibrary, final String filePath)
	{
		super(pdfLibrary, filePath);
	}
	
	/**
	 * Closes the document and native resources associated with it.
	 */
	@Override
	synchronized public void close()
	{
		super.close();
		_pageView.closeDocument();
	}
	
	public void postToWorkerThread(final Runnable runnable)
	{
		// A missing library throws here rather than silently dropping the runnable.
		if(_pdfLibrary == null)
		{
			throw new IllegalStateException("_pdfLibrary is null");
		}
		else
		{
			((TetraPdfLibrary) _pdfLibrary).postToWorkerThread(runnable);
		}
	}
	
	/**
	 * Gets the specified page and renders it into a bitmap asynchronously.
	 * Opens the document first if it has not been opened yet.
	 * @param bitmapRequest - the page bitmap request to render.
	 */
	@Override
	synchronized public void getPageBitmapAsync(final PdfPageBitmapRequest bitmapRequest)
	{
		// Only one render may be outstanding. The flag stays set until the render completes or
		// cancelGetPageBitmap clears it, so a second request before then throws here.
		if(!_renderPending.compareAndSet(false, true))
		{
			throw new UnsupportedOperationException("Prior getPageBitmap has not returned.");
		}
		_pdfLibrary.onGetPageBitmap(this);
		// The first request opens the document and carries the request along with it. After
		// onOpened sets _opened, later requests go straight to getPageBitmap.
		if(!_opened)
		{
			_pageView.openDocument(bitmapRequest);
		}
		else
		{
			_pageView.getPageBitmap(bitmapRequest);
		}
	}
	
	/**
	 * Use the getPageBitmapAsync() method instead. This is not supported on Tetra.
	 */
	@Override
	public RefCountedBitmap getPageBitmapSync(PdfPageBitmapRequest bitmapRequest)
	{
		return null;
	}
	
	/**
	 * Cancels a prior getPageBitmap() call if it has not returned.
	 * No-op if getPageBitmap() has not been called or the prior call is already completed.
	 */
	@Override
	public void cancelGetPageBitmap()
	{
		// getAndSet makes a cancel with nothing pending a no-op. Of two racing cancels, only one
		// reaches the page view.
		if(_renderPending.getAndSet(false))
		{
			_pageView.cancelGetPageBitmap();
		}
	}
	
	public void trimCache(final ARDocViewManager docViewManager)
	{
		if(_pdfLibrary != null)
		{
			((TetraPdfLibrary) _pdfLibrary).trimCache(docViewManager);
		}
	}
	
	public void onOpened()
	{
		_opened = true;
	}
	
	public PageView getPageView()
	{
		return _pageView;
	}
}
