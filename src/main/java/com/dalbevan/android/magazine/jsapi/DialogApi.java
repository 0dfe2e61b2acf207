/*
 * A page service registered under dialogService that sends an empty initial state.
 */
package com.dalbevan.android.magazine.jsapi;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The page's dialog service; it has no state to send.
 */
@Singleton
public class DialogApi extends JsApiService {

    @Inject
    DialogApi() {
    }

    @Override
    public String getName() {
        // The key the page names as an action's destination.
        return "dialogService";
    }

    @Override
    protected JSONObject getInitJson() {
        return createInitJson(Collections.emptyMap());
    }
}
