/*
 * An injectable singleton that holds no state and has no methods.
 */
package com.dalbevan.android.magazine.library.preview;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioPreviewProvider
{
	@Inject
	public FolioPreviewProvider()
	{
	}
}
