/*
 * Names the three layers of a tile: background, foreground and viewport.
 */
package com.dalbevan.android.magazine.content;

/**
 * The order in which a tile's views load.
 */
public class LoadPriority {
	public enum ContentType {
		TILE_BACKGROUND,
		TILE_FOREGROUND,
		TILE_VIEWPORT
	}
}
