/*
 * Base of a folio's shown files; each holds only the URI it is loaded from.
 */
package com.dalbevan.android.magazine.foliomodel;

import android.net.Uri;

/**
 * A file of a folio that a tile shows.
 */
public abstract class Asset {
	public final Uri uri;

	protected Asset(Uri uri) {
		this.uri = uri;
	}
}
