/*
 * Watches a list of content items and tells a listener to show or hide the group identified by a
 * key when every item has, or no longer has, reached a target ready state. It keeps each item in
 * either a pending set or a ready set and registers itself as a ready-to-display handler on every
 * item's lifecycle delegate. Each dispatch moves the item between the sets and recomputes
 * visibility. setEnabled(false) unregisters the handler and empties both sets; enabling it again
 * rescans the list and registers again.
 */
package com.dalbevan.android.magazine.content;

import com.dalbevan.android.magazine.content.delegates.IContentLifecycle;
import com.dalbevan.android.magazine.content.overlays.IOverlayView;
import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;
import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent> {
	public interface ContentReadyListener {
		void onShowContent(Object key);
		void onHideContent(Object key);
	}
	/**
	 * While enabled, each item of the list sits in exactly one of these sets, and visibility
	 * depends only on whether the pending set is empty.
	 */
	private final Set<IContent> _pendingContent = new HashSet<>();
	private final Set<IContent> _readyContent = new HashSet<>();
	private final IContentLifecycle.ReadyState _readyState;
	private final int _readyStateOrdinal;
	private final List<IContent> _contentList;
	private final ContentReadyListener _listener;
	private final Object _key;
	private final ThreadUtils _threadUtils;
	private boolean _enabled = true;
	private boolean _contentShown = false;

	public ContentReadyHandler(Object key, List<IContent> contentList, ContentReadyListener listener, IContentLifecycle.ReadyState readyState, ThreadUtils threadUtils) {
		_threadUtils = threadUtils;
		_key = key;
		_listener = listener;
		_contentList = contentList;
		_readyState = readyState;
		// Readiness is compared by ordinal, so the declaration order of ReadyState matters: an
		// item counts as ready when its state is at or after the target.
		_readyStateOrdinal = readyState.ordinal();
		for (IContent content : contentList) {
			if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
				_readyContent.add(content);
			} else {
				_pendingContent.add(content);
			}
			content.getLifecycleDelegate().addReadyToDisplayHandler(this);
		}
		// With an empty content list the pending set is empty, so onShowContent fires straight
		// from the constructor.
		updateContentShown();
	}

	public void setEnabled(boolean enabled) {
		if (_enabled != enabled) {
			_enabled = enabled;
			for (IContent content : _contentList) {
				if (_enabled) {
					if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
						_readyContent.add(content);
						_pendingContent.remove(content);
					} else {
						_pendingContent.add(content);
						_readyContent.remove(content);
					}
					content.getLifecycleDelegate().addReadyToDisplayHandler(this);
				} else {
					content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
					// Disabling leaves _contentShown unchanged and does not call the listener. If
					// content was shown, went disabled, and one item is still pending when it is
					// enabled again, updateContentShown then calls onHideContent.
					_pendingContent.clear();
					_readyContent.clear();
				}
			}
			if (_enabled) {
				updateContentShown();
			}
		}
	}

	@Override
	public void onDispatch(final IContent content) {
		// A call off the main thread is posted to the UI thread and re-enters this method there,
		// so the sets are only changed on the main thread. The enabled check also happens at that
		// later time.
		if (!_threadUtils.isMainThread()) {
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ContentReadyHandler.this.onDispatch(content);
				}
			});
		} else if (_enabled) {
			// A dispatch that arrives while disabled is dropped; setEnabled(true) rescans every
			// item instead.
			IContentLifecycle.ReadyState curReadyState = content.getLifecycleDelegate().getReadyState();
			if (curReadyState.ordinal() >= _readyStateOrdinal) {
				_readyContent.add(content);
				_pendingContent.remove(content);
			} else {
				_pendingContent.add(content);
				_readyContent.remove(content);
			}
			DpsLog.v(DpsLogCategory.FOLIO_VIEW,
					"ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
					_key,
					curReadyState,
					_readyState,
					_pendingContent.size(),
					_readyContent.size(),
					content.getClass().getSimpleName(),
					content instanceof IOverlayView ? ((IOverlayView)content).getData().id : null);
			updateContentShown();
		}
	}

	/**
	 * Calls the listener only when visibility changes. For example, a second ready dispatch while
	 * already shown does nothing, and the listener is never told show twice in a row.
	 */
	private void updateContentShown() {
		if (_pendingContent.isEmpty()) {
			if (!_contentShown) {
				_contentShown = true;
				_listener.onShowContent(_key);
			}
		} else if (_contentShown) {
			_contentShown = false;
			_listener.onHideContent(_key);
		}
	}
}
