/*
 * Application-wide singleton that creates one TetraPdfLibrary from the injected context and hands
 * it out as a PdfLibrary.
 */
package com.dalbevan.android.magazine.pdf;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the app's one PDF library.
 */
@Singleton
public class PdfManager
{
	private final PdfLibrary _pdfLibrary;
	
	@Inject
	public PdfManager(final Context context)
	{
		_pdfLibrary = new TetraPdfLibrary(context);
	}
	
	public PdfLibrary getPdfLibrary()
	{
		return _pdfLibrary;
	}
}
