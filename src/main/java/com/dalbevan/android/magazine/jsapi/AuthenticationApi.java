package com.dalbevan.android.magazine.jsapi;

import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;
import com.dalbevan.android.magazine.library.model.LibraryModel;
import com.dalbevan.android.magazine.model.PropertyChange;
import com.dalbevan.android.magazine.signal.Signal;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * Whether the user is signed in; the page signs in and out through the library model.
 */
@Singleton
public class AuthenticationApi extends JsApiService {

    private final LibraryModel _libraryModel;

    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _libraryChangedHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
            for (PropertyChange<LibraryModel> change : changes) {
                if (change.getPropertyName().equals("isSignedIn")) {
                    sendUpdate(getInitJson());
                }
            }
        }
    };

    @Inject
    AuthenticationApi(LibraryModel libraryModel) {
        _libraryModel = libraryModel;
    }

    @Override
    public String getName() {
        return "authenticationService";
    }

    @Override
    public JSONObject onActivate() {
        _libraryModel.getChangedSignal().add(_libraryChangedHandler);
        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson() {
        return createInitJson(Collections.singletonMap("isSignedIn", _libraryModel.isSignedIn()));
    }

    @Override
    protected void call(JsApiAction action) {
        if (action.getMethod().equals("signIn")) {
            _libraryModel.signIn(action.getArguments().optString(0), action.getArguments().optString(1));
        } else if (action.getMethod().equals("signOut")) {
            _libraryModel.signOut();
        } else {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown method: %s", action.getMethod());
        }
    }
}
