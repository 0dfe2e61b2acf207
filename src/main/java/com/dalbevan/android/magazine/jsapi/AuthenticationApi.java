/*
 * Lets the page see and change sign-in state: the initial state carries isSignedIn from the
 * library model, the base class sends it again whenever that property changes, and call turns
 * signIn and signOut actions into calls on the library model.
 */
package com.dalbevan.android.magazine.jsapi;

import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;
import com.dalbevan.android.magazine.library.model.LibraryModel;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * Whether the user is signed in; the page signs in and out through the library model.
 */
@Singleton
public class AuthenticationApi extends LibraryPropertyApiService {

    @Inject
    AuthenticationApi(LibraryModel libraryModel) {
        super(libraryModel, "isSignedIn");
    }

    @Override
    public String getName() {
        return "authenticationService";
    }

    @Override
    protected JSONObject getInitJson() {
        return createInitJson(Collections.singletonMap("isSignedIn", _libraryModel.isSignedIn()));
    }

    @Override
    protected void call(JsApiAction action) {
        if (action.getMethod().equals("signIn")) {
            // optString gives an empty string for a missing argument, so signIn with no arguments
            // passes two empty strings.
            _libraryModel.signIn(action.getArguments().optString(0), action.getArguments().optString(1));
        } else if (action.getMethod().equals("signOut")) {
            _libraryModel.signOut();
        } else {
            // An action without a method arrives as an empty string and ends up here too.
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown method: %s", action.getMethod());
        }
    }
}
