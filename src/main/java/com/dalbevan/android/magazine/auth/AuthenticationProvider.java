/*
 * Contract for signing in: callers read the current state, sign in or out, and watch the signal to
 * hear each change.
 */
package com.dalbevan.android.magazine.auth;

import com.dalbevan.android.magazine.signal.Signal;

/**
 * Signs the user in to the publisher's service and out again.
 */
public interface AuthenticationProvider {

    boolean isAuthenticated();

    /**
     * Dispatches the new state each time it changes.
     */
    Signal<Boolean> getAuthenticationChangedSignal();

    /**
     * Returns whether the user is signed in afterwards.
     */
    boolean signIn(String username, String password);

    void signOut();
}
