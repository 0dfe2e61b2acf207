/*
 * Holds the folio currently open for reading and signals each change with the old and the new
 * folio, so listeners can detach from one and attach to the other.
 */
package com.dalbevan.android.magazine.folioview.model;

import com.dalbevan.android.magazine.model.Folio;
import com.dalbevan.android.magazine.signal.ChangeSignalMessage;
import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folio being read.
 */
@Singleton
public class FolioViewModel {
	private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
	private Folio _currentFolio = null;

	@Inject public FolioViewModel(SignalFactory signalFactory) {
		_currentFolioChangedSignal = signalFactory.createSignal();
	}

	public Folio getCurrentFolio() {
		return _currentFolio;
	}

	public void setCurrentFolio(Folio folio) {
		Folio oldFolio = _currentFolio;
		// Compared by identity: setting the same instance again sends nothing, while going from
		// folio A to null sends (A, null).
		if (oldFolio != folio) {
			_currentFolio = folio;
			_currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
		}
	}

	public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
		return _currentFolioChangedSignal;
	}
}
