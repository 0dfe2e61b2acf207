/*
 * The contract CrossfadeView relies on: read a content's current state, and add or remove handlers
 * that receive the content on every change.
 */
package com.dalbevan.android.magazine.content.delegates;

import com.dalbevan.android.magazine.content.IContent;
import com.dalbevan.android.magazine.signal.Signal;

/**
 * The readiness of one content; its handlers get the content on each change.
 */
public interface IContentLifecycle {
	/**
	 * Declared in rising readiness.
	 */
	enum ReadyState {
		NOT_LOADED,
		LOADING,
		READY
	}

	ReadyState getReadyState();

	void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

	void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
