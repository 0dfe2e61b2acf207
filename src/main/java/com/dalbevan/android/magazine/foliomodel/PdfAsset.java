/*
 * A PDF file together with the page to render from it, which RendererFactory passes on to the PDF
 * library.
 */
package com.dalbevan.android.magazine.foliomodel;

import android.net.Uri;

/**
 * One page of a PDF file; pages count from 0.
 */
public class PdfAsset extends Asset {
	public final int page;

	public PdfAsset(Uri uri, int page) {
		super(uri);
		this.page = page;
	}
}
