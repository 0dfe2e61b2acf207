/*
 * Plain stand-in for the proprietary native PDF renderer, which this project cannot ship: only
 * the members that the app's pdf package calls.
 */
package com.adobe.reader;

import android.graphics.Bitmap;

import com.dalbevan.android.magazine.image.RefCountedBitmap;
import com.dalbevan.android.magazine.pdf.PdfPageBitmapRequest;
import com.dalbevan.android.magazine.pdf.TetraPdfDocument;

public class PageView
{
	private final TetraPdfDocument _document;
	/**
	 * The request whose render may still be handed back; guarded by this.
	 */
	private PdfPageBitmapRequest _request = null;
	
	public PageView(final TetraPdfDocument document)
	{
		_document = document;
	}
	
	public void openDocument(final PdfPageBitmapRequest bitmapRequest)
	{
		_document.postToWorkerThread(new Runnable()
		{
			@Override
			public void run()
			{
				_document.onOpened();
			}
		});
		getPageBitmap(bitmapRequest);
	}
	
	/**
	 * Renders a blank page of the asked size on the worker thread.
	 */
	synchronized public void getPageBitmap(final PdfPageBitmapRequest bitmapRequest)
	{
		_request = bitmapRequest;
		_document.postToWorkerThread(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized(PageView.this)
				{
					if(_request != bitmapRequest)
					{
						return;
					}
					_request = null;
				}
				Bitmap bitmap = Bitmap.createBitmap(bitmapRequest.size.x, bitmapRequest.size.y, Bitmap.Config.ARGB_8888);
				_document.onPageBitmap(bitmapRequest, new RefCountedBitmap(bitmap));
			}
		});
	}
	
	synchronized public void cancelGetPageBitmap()
	{
		_request = null;
	}
	
	public void closeDocument()
	{
		cancelGetPageBitmap();
	}
}
