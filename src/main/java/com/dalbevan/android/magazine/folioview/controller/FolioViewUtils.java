/*
 * A singleton with no state or methods, available from the graph through its @Inject constructor.
 */
package com.dalbevan.android.magazine.folioview.controller;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewUtils {
	@Inject public FolioViewUtils() {}
}
