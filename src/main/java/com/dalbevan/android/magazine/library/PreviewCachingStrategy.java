/*
 * Pairs one cover grid with the shared preview provider; the constructor only stores both in
 * package-visible final fields, and nothing else reads or changes them here.
 */
package com.dalbevan.android.magazine.library;

import com.dalbevan.android.magazine.library.preview.FolioPreviewProvider;

/**
 * Caches the folio previews of one cover grid.
 */
public class PreviewCachingStrategy
{
	final CoverGridView _coverGridView;
	final FolioPreviewProvider _folioPreviewProvider;

	public PreviewCachingStrategy(CoverGridView coverGridView, FolioPreviewProvider folioPreviewProvider)
	{
		_coverGridView = coverGridView;
		_folioPreviewProvider = folioPreviewProvider;
	}
}
