/*
 * Bridges a WebView page's JavaScript and a set of native JsApiService objects. Messages from the
 * page arrive as JSON through out, which hands each event to processJson. A BridgeInitialized
 * event records the script object to call back, the ready event records the API version and id and
 * activates every service, and an actions event routes each action to the service named by its
 * destination. Outgoing data, both the initial service states and later service updates, goes
 * through sendToBridge, which serializes it and calls the page's input function on the UI thread.
 * Subclasses fill _services and name the ready and actions event types.
 */
package com.dalbevan.android.magazine.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalbevan.android.magazine.MainApplication;
import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;
import com.dalbevan.android.magazine.utils.Version;
import com.dalbevan.android.magazine.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsApiMediator {
    /**
     * Threshold in characters of the serialized message (1024 * 1024 = 1,048,576), compared
     * against the message length in sendToBridge.
     */
    static public int MESSAGE_CHUNK_SIZE = 1024 * 1024;
    /** The name under which a page's JavaScript finds the mediator. */
    static public final String JAVASCRIPT_INTERFACE_NAME = "nativeBridge";

    @Inject ThreadUtils _threadUtils;

    /**
     * Keyed by each service's getName. The LinkedHashMap keeps insertion order, and that order is
     * both the order in which services are activated and their order in the _initialize array.
     */
    protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();

    /**
     * Set by the BridgeInitialized event and used as the receiver of every input call, so that
     * event must arrive before anything is sent.
     */
    private String _bridgeLocation = null;
    private Version _apiVersion = null;
    private String _apiId = null;
    private Boolean _canSendPartialInput = null;

    private WebView _webView = null;

    public JsApiMediator(WebView view) {
        _webView = view;
        // The graph injects the fields of the instance's runtime class, so a subclass's injected
        // services are already set when its constructor body runs after super.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void out(String data) {

        try {

            // Accepts either a single event object or an array of them; any other top-level value
            // is ignored silently.
            Object jsonData = new JSONTokener(data).nextValue();
            if (jsonData instanceof JSONArray) {

                JSONArray jsonArray = (JSONArray) jsonData;
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws if an element is not an object, and the catch then
                    // abandons the rest of the array. For example, with [a, b, c] and a bad b, a
                    // has already been processed and c is skipped.
                    processJson(jsonArray.getJSONObject(i));
                }

            } else if (jsonData instanceof JSONObject) {
                processJson((JSONObject) jsonData);
            }

        } catch (JSONException ex) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", data);
        }

    }

    // Called by any of the JsApiServices that want to send an update
    // to the js api that originated from this mediator.
    public void sendJsonUpdate(JSONObject json, String path) {
        try {

            // Mutates the caller's object. JsApiService.sendUpdate passes the same object to every
            // mediator, which works because the path is identical and each call serializes the
            // object before returning.
            json.put("path", path);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(json);

            // Example: path "libraryService.folioMap" yields a one-element array whose object
            // carries that path, sent with event type "_update".
            sendToBridge(jsonArray, "_update");

        } catch (JSONException ex) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
        }
    }

    // Called when the web view closes, so that no service holds it or sends it updates.
    public void deactivate() {
        for (JsApiService service : _services.values()) {
            // Lets each service drop this mediator from its set, so later sendUpdate calls skip
            // it.
            service.deactivate(this);
        }
    }

    /**
     * Subclasses override this and the actions method below to name the event types that
     * processJson matches.
     */
    protected String getJsApiReadyEventType() {
        return "";
    }

    protected String getJsApiActionsEventType() {
        return "";
    }

    private void initializeServices() {

        // This method is responsible for initializing all of the JsApiServices with
        // this mediator and filling out the JSON array that is sent (in js) during
        // the '_initialize' call.

        JSONArray jsonArray = new JSONArray();
        for (JsApiService service : _services.values()) {

            // activate returns null when a service has no initial state or failed to build it, and
            // such services are left out of the array.
            JSONObject initJson = service.activate(this);
            if (initJson != null) {
                jsonArray.put(initJson);
            }
        }

        // Sent even when the array is empty, so the page always receives an _initialize call.
        sendToBridge(jsonArray, "_initialize");
    }

    private void processJson(JSONObject json) throws JSONException {

        // Every message must hold an event object with a type. If either is missing, a
        // JSONException is thrown, which out catches and logs.
        JSONObject eventObj = json.getJSONObject("event");
        String eventType = eventObj.getString("type");

        if(eventType.equals("BridgeInitialized")) {

            // This is the first thing that is sent from the JS Bridge api. Here
            // we're going to store this location for later when we're going to call
            // into JS to start the initialization.

            _bridgeLocation = eventObj.getString("bridgeLocation");

        } else if(eventType.equals(getJsApiReadyEventType())) {

            // This occurs when the initial call into the javascript
            // api is complete. We will use this version to determine if we
            // can chunk any messages sent to it.

            _apiVersion = Version.fromString(eventObj.getString("version"));
            _apiId = eventObj.getString("id");

            DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(), _apiVersion, _apiId);

            // Runs only after _apiVersion is set, because sendToBridge needs it through
            // canSendPartialInput.
            initializeServices();

        } else if(eventType.equals(getJsApiActionsEventType())) {

            // These are actions that arrive from the js api and we dispatch
            // them to the various JsApiServices so they can respond in the
            // relevant 'processAction'

            JSONArray actions = eventObj.getJSONArray("actions");
            int length = actions.length();
            for (int i = 0; i < length; i++) {

                JsApiAction action = new JsApiAction(actions.getJSONObject(i));
                // Actions whose destination has no registered service are dropped without a log
                // entry.
                if (_services.containsKey(action.getDestination())) {
                    _services.get(action.getDestination()).processAction(action);
                }
            }
        }
    }

    private boolean canSendPartialInput() {

        // If this is the first time calling this method we're going to use the
        // reported API version to determine if we can send the
        // message in chunks or must send as a single message.

        if(_canSendPartialInput == null) {
            // Only a version that compares greater than 1.0 allows partial input. The result is
            // cached, so a later ready event reporting another version does not change it.
            _canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
        }

        return _canSendPartialInput;
    }

    private void sendToBridge(JSONArray json, final String eventType) {

        // Serialized on the calling thread, so later changes to the array or its objects do not
        // affect what is sent.
        final String messageString = json.toString();

        if (canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE) {

            // TODO: Break up the message into chunks and send them one
            // by one to the partial method

        }

        // WebView methods must be called on the UI thread, while out is invoked by the WebView on
        // a background thread.
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds a script URL of the form javascript:B.input([...],'_update'), where B is
                // _bridgeLocation. The JSON is inserted as a literal, and the event type is
                // single-quoted.
                _webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,'%s')", _bridgeLocation, messageString, eventType));
            }
        });
    }

    public String getId() {
        // Null until the ready event arrives.
        return _apiId;
    }
}
