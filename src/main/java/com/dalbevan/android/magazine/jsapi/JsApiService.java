/*
 * Base for a named native service that the page's JavaScript reaches through one or more
 * JsApiMediator objects. A mediator calls activate to register itself and get the service's
 * initial JSON, processAction to route an incoming action to add or call, and deactivate to
 * unregister. Subclasses build their state in getInitJson and push changes with sendUpdate, which
 * reaches every registered mediator once the service is active.
 */
package com.dalbevan.android.magazine.jsapi;

import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;
import com.google.common.base.Strings;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsApiService {

    /**
     * Set by the first activate and never cleared here, so onActivate runs once per service
     * instance even as mediators come and go.
     */
    protected boolean _active = false;
    /**
     * A copy-on-write set, so sendUpdate iterates a snapshot even if a mediator is added or
     * removed meanwhile; each mediator is held only once.
     */
    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();

    public abstract String getName();
    protected abstract JSONObject getInitJson();

    public JSONObject onActivate() {
        return getInitJson();
    }

    public JSONObject activate(JsApiMediator mediator) {

        JSONObject initJson = null;

        _mediators.add(mediator);

        // Only the first activation calls onActivate, where subclasses register their listeners;
        // later mediators just receive the current state.
        if(!_active) {

            _active = true;

            initJson = onActivate();
        } else {

            initJson = getInitJson();
        }

        return initJson;
    }

    public void deactivate(JsApiMediator mediator) {
        _mediators.remove(mediator);
    }

    public void processAction(JsApiAction action) {
        if (action.action.equals("add")) {
            add(action);
        } else if (action.action.equals("call")) {
            call(action);
        } else {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
        }
    }

    protected void add(JsApiAction action) {
        // Stub, override in subclass
    }

    protected void call(JsApiAction action) {
        // Stub, override in subclass
    }

    /**
     * {"path": name, "update": {...}} of the given state; null if it can't be made.
     */
    protected JSONObject createInitJson(Map<String, ?> update) {
        try {
            return new JSONObject().put("path", getName()).put("update", new JSONObject(update));
        } catch (JSONException ex) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
            return null;
        }
    }

    protected void sendUpdate(JSONObject json) {
        sendUpdate(json, null);
    }

    protected void sendUpdate(JSONObject json, String subPath) {
        // Updates made before the first activation are dropped, since no mediator is registered at
        // that point.
        if (_active) {
            String path = getName();
            // Example: name "libraryService" with subPath "folioMap" gives
            // "libraryService.folioMap"; a null or empty subPath keeps the bare name.
            if (!Strings.isNullOrEmpty(subPath)) {
                path += "." + subPath;
            }

            for (JsApiMediator mediator : _mediators) {
                mediator.sendJsonUpdate(json, path);
            }
        }
    }
}
