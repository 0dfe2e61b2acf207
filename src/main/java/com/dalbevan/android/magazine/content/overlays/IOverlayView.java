/*
 * Content drawn over an article page that also carries data naming it by id.
 */
package com.dalbevan.android.magazine.content.overlays;

import com.dalbevan.android.magazine.content.IContent;

/**
 * Content laid over an article's page.
 */
public interface IOverlayView extends IContent {
	class OverlayData {
		public String id;
	}

	OverlayData getData();
}
