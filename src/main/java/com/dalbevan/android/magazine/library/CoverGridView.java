/*
 * A plain GridView subclass; having only the context constructor, it can be built in code but not
 * inflated from layout XML.
 */
package com.dalbevan.android.magazine.library;

import android.content.Context;
import android.widget.GridView;

/**
 * The grid of the library's covers.
 */
public class CoverGridView extends GridView
{
	public CoverGridView(Context context)
	{
		super(context);
	}
}
