/*
 * Exposes the folio currently open in the reader to the page as the service "readingService". Its
 * initial state and each change of current folio are sent as
 * {"path":"readingService","update":{"currentFolio":...}}, while changes inside the current folio
 * go to the sub-path "currentFolio". Once activated, it listens to the view model's current-folio
 * signal and keeps per-folio signals attached only to the current folio.
 */
package com.dalbevan.android.magazine.jsapi;

import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;
import com.dalbevan.android.magazine.folioview.model.FolioViewModel;
import com.dalbevan.android.magazine.model.Folio;
import com.dalbevan.android.magazine.signal.ChangeSignalMessage;
import com.dalbevan.android.magazine.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService {

    private FolioViewModel _folioViewModel;
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;

    @Inject
    public ReadingApi(FolioViewModel folioViewModel) {
        _folioViewModel = folioViewModel;
    }

    @Override
    public String getName() {
        return "readingService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject json = null;
        try {
            // On a JSONException the method returns null, so the mediator omits this service from
            // _initialize.
            json = getFolioUpdateJson(getCurrentFolio());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
        return json;
    }

    @Override
    public JSONObject onActivate() {
        // init creates _currentFolioChanged, which must exist before it is added to the signal.
        init();

        addFolioSignals(getCurrentFolio());
        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);

        return super.onActivate();
    }

    @Override
    protected void sendFolioUpdate(JSONObject json, Folio folio) throws JSONException {
        JSONObject folioUpdate = new JSONObject();
        folioUpdate.put("update", json);
        // Every per-folio change goes to "readingService.currentFolio", whichever folio is passed.
        sendUpdate(folioUpdate, "currentFolio");
    }

    @Override
    protected void init() {
        super.init();

        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
            @Override
            public void onDispatch(ChangeSignalMessage<Folio> message) {
                onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
            }
        };
    }

    private Folio getCurrentFolio() {
        return _folioViewModel.getCurrentFolio();
    }

    private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio) {
        // Old signals are dropped first so that only the current folio reports changes. A change
        // to null sends no update, so the page keeps the last folio it was sent.
        removeFolioSignals(oldFolio);

        if (newFolio != null) {
            addFolioSignals(newFolio);

            try {
                // No sub-path is given, so the path is "readingService", matching the path already
                // inside the JSON.
                sendUpdate(getFolioUpdateJson(newFolio));
            } catch (JSONException e) {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }

    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put("path", getName());

        JSONObject update = new JSONObject();
        update.put("currentFolio", getFolioJson(folio));
        ret.put("update", update);

        return ret;
    }
}
