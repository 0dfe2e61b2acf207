/*
 * Pairs the asset a tile shows with its browse thumbnail; both fields are public and can be
 * reassigned.
 */
package com.dalbevan.android.magazine.foliomodel;

/**
 * One tile of an article: its content and the thumbnail shown while the content loads.
 */
public class Tile {
	public Asset browseThumbnail;
	public Asset content;
}
