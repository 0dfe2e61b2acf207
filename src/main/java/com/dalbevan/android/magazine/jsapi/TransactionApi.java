package com.dalbevan.android.magazine.jsapi;

import com.dalbevan.android.magazine.library.model.LibraryModel;
import com.dalbevan.android.magazine.library.operation.Operation;
import com.dalbevan.android.magazine.model.PropertyChange;
import com.dalbevan.android.magazine.signal.Signal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The library model's current state-changing operation, {"id", "type"} or null.
 */
@Singleton
public class TransactionApi extends JsApiService {

    private final LibraryModel _libraryModel;

    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _libraryChangedHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
            for (PropertyChange<LibraryModel> change : changes) {
                if (change.getPropertyName().equals("currentStateChangingOperation")) {
                    sendUpdate(getInitJson());
                }
            }
        }
    };

    @Inject
    TransactionApi(LibraryModel libraryModel) {
        _libraryModel = libraryModel;
    }

    @Override
    public String getName() {
        return "transactionService";
    }

    @Override
    public JSONObject onActivate() {
        _libraryModel.getChangedSignal().add(_libraryChangedHandler);
        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson() {
        Operation<?> operation = _libraryModel.getCurrentStateChangingOperation();
        Map<String, Object> transaction = null;
        if (operation != null) {
            transaction = new HashMap<String, Object>();
            transaction.put("id", operation.getId());
            transaction.put("type", operation.getClass().getSimpleName());
        }
        Map<String, Object> update = new HashMap<String, Object>();
        update.put("currentTransaction", transaction == null ? JSONObject.NULL : new JSONObject(transaction));
        return createInitJson(update);
    }
}
