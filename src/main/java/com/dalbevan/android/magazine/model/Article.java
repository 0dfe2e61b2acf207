/*
 * Holds an article's content flag and a named anchor that can be read only once.
 */
package com.dalbevan.android.magazine.model;

/**
 * An article of a folio.
 */
public class Article {
	private final boolean _trustedContent;
	private String _namedAnchor;

	public Article(boolean trustedContent, String namedAnchor) {
		_trustedContent = trustedContent;
		_namedAnchor = namedAnchor;
	}

	/**
	 * Trusted content may talk to the app through the reading service.
	 */
	public boolean isTrustedContent() {
		return _trustedContent;
	}

	/**
	 * Returns the anchor to open the article at once, then null.
	 */
	public synchronized String getAndResetNamedAnchor() {
		// Synchronized so that of two concurrent callers only one gets the anchor. Example: with
		// the anchor "top", the first call returns "top" and every later call returns null.
		String namedAnchor = _namedAnchor;
		_namedAnchor = null;
		return namedAnchor;
	}
}
