package com.dalbevan.android.magazine.auth;

import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.signal.SignalFactory;
import com.google.common.base.Strings;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * STAND-IN for the publisher's sign-in service, which this project can't reach: it accepts any
 * non-empty user name and password and keeps the signed-in state in memory.
 */
@Singleton
public class LocalAuthenticationProvider implements AuthenticationProvider {
    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
    private boolean _authenticated = false;

    @Inject
    public LocalAuthenticationProvider(SignalFactory signalFactory) {
        _authenticationChangedSignal = signalFactory.createSignal();
    }

    @Override
    public synchronized boolean isAuthenticated() {
        return _authenticated;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    @Override
    public boolean signIn(String username, String password) {
        if (!Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password)) {
            setAuthenticated(true);
        }
        return isAuthenticated();
    }

    @Override
    public void signOut() {
        setAuthenticated(false);
    }

    private void setAuthenticated(boolean authenticated) {
        boolean changed;
        synchronized (this) {
            changed = _authenticated != authenticated;
            _authenticated = authenticated;
        }
        if (changed) {
            _authenticationChangedSignal.dispatch(authenticated);
        }
    }
}
