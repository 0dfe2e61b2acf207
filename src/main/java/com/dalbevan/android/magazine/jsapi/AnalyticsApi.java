/*
 * A page service registered under analyticsService that sends an empty initial state.
 */
package com.dalbevan.android.magazine.jsapi;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The page's analytics service; it has no state to send.
 */
@Singleton
public class AnalyticsApi extends JsApiService {

    @Inject
    AnalyticsApi() {
    }

    @Override
    public String getName() {
        // The key the page names as an action's destination.
        return "analyticsService";
    }

    @Override
    protected JSONObject getInitJson() {
        return createInitJson(Collections.emptyMap());
    }
}
