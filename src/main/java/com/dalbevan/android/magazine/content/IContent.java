/*
 * Lets containers watch any content's readiness through its lifecycle delegate.
 */
package com.dalbevan.android.magazine.content;

import com.dalbevan.android.magazine.content.delegates.IContentLifecycle;

/**
 * Content shown for a tile.
 */
public interface IContent {
	IContentLifecycle getLifecycleDelegate();
}
