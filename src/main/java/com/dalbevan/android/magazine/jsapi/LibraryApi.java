/*
 * Exposes the library's folios to the page as the service "libraryService". Its initial state
 * lists every folio under folioMap. After activation it listens to the library model's add and
 * remove signals and to each folio's own signals, and sends add lists, remove lists or per-folio
 * updates through sendUpdate. One instance is shared, so every mediator that activates it receives
 * the same updates.
 */
package com.dalbevan.android.magazine.jsapi;

import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;
import com.dalbevan.android.magazine.library.model.LibraryModel;
import com.dalbevan.android.magazine.model.Folio;
import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService {

    private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
    private Signal.Handler<List<Folio>> _folioAddedHandler = null;

    private LibraryModel _libraryModel = null;

    @Inject
    LibraryApi(LibraryModel libraryModel) {
        _libraryModel = libraryModel;
    }

    @Override
    public String getName() {
        return "libraryService";
    }

    @Override
    public JSONObject onActivate() {

        // init must run first, because it creates the handlers registered just below.
        init();

        SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
        // With no folio map, no listeners are registered, and getInitJson reports an empty
        // folioMap array.
        if (folioMap != null) {

            // Add a listener for Folios that are added or removed from the library.
            folioMap.getAddSignal().add(_folioAddedHandler);
            folioMap.getRemoveSignal().add(_folioRemovedHandler);

            // Add listeners for Folios that are already in the library.
            for (Folio folio : folioMap.values()) {
                addFolioSignals(folio);
            }
        }

        // Returns getInitJson's result, built after the listeners are in place.
        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson() {

        JSONObject ret = null;
        try {

            ret = new JSONObject();
            ret.put("path", getName());

            JSONObject update = new JSONObject();
            JSONArray folios = new JSONArray();
            SignalingMap<String, Folio> libraryFolios = _libraryModel.getFolios();
            // The values are read from clone() rather than from the live SignalingMap itself.
            Map<String, Folio> folioMap = libraryFolios != null ? libraryFolios.clone() : null;
            if (folioMap != null) {
                for (Folio folio : folioMap.values()) {
                    folios.put(getFolioJson(folio));
                }
            }

            // Example: two folios give {"path":"libraryService","update":{"folioMap":[f1,f2]}},
            // where f1 and f2 are getFolioJson results.
            update.put("folioMap", folios);

            ret.put("update", update);

        } catch (JSONException ex) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
            // A null result makes the mediator leave this service out of the _initialize array.
            ret = null;
        }

        return ret;
    }

    @Override
    protected void init() {
        super.init();

        _folioAddedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> message) {
                onFolioAdded(message);
            }
        };
        _folioRemovedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> message) {
                onFolioRemoved(message);
            }
        };
    }

    @Override
    protected void sendFolioUpdate(JSONObject json, Folio folio) throws JSONException {
        JSONObject folioUpdate = new JSONObject();
        folioUpdate.put("update", json);
        // Example: folio id "abc" targets the path "libraryService.folioMap['abc']", with the
        // change wrapped under "update".
        sendUpdate(folioUpdate, "folioMap['" + folio.getId() + "']");
    }

    private void sendFolioMapUpdate(JSONObject json) throws JSONException {
        sendUpdate(json, "folioMap");
    }

    private void onFolioAdded(List<Folio> folios) {
        // Each new folio also gets its own signals, so later changes to it produce per-folio
        // updates. The whole batch goes out as one {"add":[...]} update on
        // "libraryService.folioMap"; a JSONException on any folio means nothing is sent.
        try {
            JSONObject update = new JSONObject();
            JSONArray added = new JSONArray();
            for (Folio folio : folios) {
                addFolioSignals(folio);
                added.put(getFolioJson(folio));
            }

            update.put("add", added);
            sendFolioMapUpdate(update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    private void onFolioRemoved(List<Folio> folios) {
        // Unhooks each folio's signals and sends only the ids, as {"remove":["abc",...]} on
        // "libraryService.folioMap"; a JSONException means nothing is sent.
        try {
            JSONObject update = new JSONObject();
            JSONArray removed = new JSONArray();
            for (Folio folio : folios) {
                removeFolioSignals(folio);
                removed.put(folio.getId());
            }

            update.put("remove", removed);
            sendFolioMapUpdate(update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
