/*
 * Keeps one content's ready state and tells its handlers whenever that state changes, passing the
 * content itself so that one handler can serve several views.
 */
package com.dalbevan.android.magazine.content.delegates;

import com.dalbevan.android.magazine.content.IContent;
import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.signal.SignalFactory;

/**
 * Holds a content's ready state and dispatches the content on each change.
 */
public class ContentLifecycleDelegate implements IContentLifecycle {
	private final IContent _content;
	private final SignalFactory.SignalImpl<IContent> _readyToDisplaySignal;
	/**
	 * Starts at NOT_LOADED; volatile so that a read on any thread sees the latest write.
	 */
	private volatile ReadyState _readyState = ReadyState.NOT_LOADED;

	public ContentLifecycleDelegate(IContent content, SignalFactory signalFactory) {
		_content = content;
		_readyToDisplaySignal = signalFactory.createSignal();
	}

	@Override
	public ReadyState getReadyState() {
		return _readyState;
	}

	public void setReadyState(ReadyState readyState) {
		// Setting the same state twice dispatches once: LOADING followed by LOADING fires only for
		// the first.
		if (_readyState != readyState) {
			_readyState = readyState;
			_readyToDisplaySignal.dispatch(_content);
		}
	}

	@Override
	public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
		_readyToDisplaySignal.add(handler);
	}

	@Override
	public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
		_readyToDisplaySignal.remove(handler);
	}
}
