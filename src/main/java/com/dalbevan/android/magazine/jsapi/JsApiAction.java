/*
 * Parses one action the page sends: action and destination are required and make the constructor
 * throw JSONException when absent, while method and arguments are optional.
 */
package com.dalbevan.android.magazine.jsapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action the page sends to a service:
 * {"action": "call", "destination": "authenticationService", "method": "signIn", "arguments": [...]}.
 */
public class JsApiAction {
    public final String action;
    private final String _destination;
    private final String _method;
    private final JSONArray _arguments;

    public JsApiAction(JSONObject json) throws JSONException {
        action = json.getString("action");
        _destination = json.getString("destination");
        _method = json.optString("method");
        JSONArray arguments = json.optJSONArray("arguments");
        // Missing arguments become an empty array, so getArguments is never null and optString(0)
        // on it returns an empty string.
        _arguments = arguments != null ? arguments : new JSONArray();
    }

    public String getDestination() {
        return _destination;
    }

    public String getMethod() {
        return _method;
    }

    public JSONArray getArguments() {
        return _arguments;
    }
}
