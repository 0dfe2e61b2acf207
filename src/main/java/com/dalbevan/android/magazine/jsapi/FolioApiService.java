/*
 * Base for services that describe folios to the page and pass on their later changes. A subclass
 * calls init once, then addFolioSignals for each folio it shows and removeFolioSignals when it
 * stops; one shared handler turns each batch of property changes into a JSON object and gives it
 * to sendFolioUpdate together with the folio that changed.
 */
package com.dalbevan.android.magazine.jsapi;

import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;
import com.dalbevan.android.magazine.model.Folio;
import com.dalbevan.android.magazine.model.PropertyChange;
import com.dalbevan.android.magazine.signal.Signal;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that sends folios to the page, and the changed properties of the folios it watches.
 */
public abstract class FolioApiService extends JsApiService {

    /**
     * Null until init runs, so init must come before any call to addFolioSignals or
     * removeFolioSignals.
     */
    private Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = null;

    protected void init() {
        _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
            @Override
            public void onDispatch(List<PropertyChange<Folio>> changes) {
                onFolioChanged(changes);
            }
        };
    }

    protected void addFolioSignals(Folio folio) {
        // Null folios are ignored, so callers may pass a current folio that is not set.
        if (folio != null) {
            folio.getChangedSignal().add(_folioChangedHandler);
        }
    }

    protected void removeFolioSignals(Folio folio) {
        if (folio != null) {
            folio.getChangedSignal().remove(_folioChangedHandler);
        }
    }

    /**
     * The folio's id, title and installedVersion; JSON null for no folio.
     */
    protected Object getFolioJson(Folio folio) throws JSONException {
        if (folio == null) {
            return JSONObject.NULL;
        }
        JSONObject json = new JSONObject();
        json.put("id", folio.getId());
        json.put("title", folio.getTitle());
        json.put("installedVersion", folio.getInstalledVersion());
        return json;
    }

    /**
     * Sends the changed properties of the folio, {name: newValue}.
     */
    protected abstract void sendFolioUpdate(JSONObject json, Folio folio) throws JSONException;

    private void onFolioChanged(List<PropertyChange<Folio>> changes) {
        try {
            JSONObject json = new JSONObject();
            for (PropertyChange<Folio> change : changes) {
                // Later entries overwrite earlier ones of the same name: [title→"A", title→"B"]
                // sends {"title":"B"}.
                json.put(change.getPropertyName(), JSONObject.wrap(change.getNewValue()));
            }
            // The whole batch is taken to come from one folio, the source of the first change, so
            // the list must not be empty.
            sendFolioUpdate(json, changes.get(0).getSource());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
