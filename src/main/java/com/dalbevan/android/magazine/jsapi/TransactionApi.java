/*
 * Tells the page which state-changing operation the library model is running, and sends that again
 * whenever currentStateChangingOperation changes.
 */
package com.dalbevan.android.magazine.jsapi;

import com.dalbevan.android.magazine.library.model.LibraryModel;
import com.dalbevan.android.magazine.library.operation.Operation;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The library model's current state-changing operation, {"id", "type"} or null.
 */
@Singleton
public class TransactionApi extends LibraryPropertyApiService {

    @Inject
    TransactionApi(LibraryModel libraryModel) {
        super(libraryModel, "currentStateChangingOperation");
    }

    @Override
    public String getName() {
        return "transactionService";
    }

    @Override
    protected JSONObject getInitJson() {
        Operation<?> operation = _libraryModel.getCurrentStateChangingOperation();
        Map<String, Object> transaction = null;
        if (operation != null) {
            transaction = new HashMap<String, Object>();
            transaction.put("id", operation.getId());
            // The type is the operation's class name without its package, so a class named Foo
            // gives "Foo".
            transaction.put("type", operation.getClass().getSimpleName());
        }
        Map<String, Object> update = new HashMap<String, Object>();
        // With no operation, the page receives {"currentTransaction": null} rather than a missing
        // key.
        update.put("currentTransaction", transaction == null ? JSONObject.NULL : new JSONObject(transaction));
        return createInitJson(update);
    }
}
