/*
 * Base for services whose state follows one named property of the library model. Once activated,
 * it listens to the model's changed signal and, whenever a batch contains that property, builds
 * its initial state again and sends it.
 */
package com.dalbevan.android.magazine.jsapi;

import com.dalbevan.android.magazine.library.model.LibraryModel;
import com.dalbevan.android.magazine.model.PropertyChange;
import com.dalbevan.android.magazine.signal.Signal;

import java.util.List;

import org.json.JSONObject;

/**
 * A service whose state follows one property of the library model: it sends its state again each
 * time that property changes.
 */
public abstract class LibraryPropertyApiService extends JsApiService {

    protected final LibraryModel _libraryModel;
    private final String _propertyName;

    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _libraryChangedHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
            for (PropertyChange<LibraryModel> change : changes) {
                // Sent once per matching entry, so a batch that names the property twice sends two
                // identical updates.
                if (change.getPropertyName().equals(_propertyName)) {
                    sendUpdate(getInitJson());
                }
            }
        }
    };

    protected LibraryPropertyApiService(LibraryModel libraryModel, String propertyName) {
        _libraryModel = libraryModel;
        _propertyName = propertyName;
    }

    @Override
    public JSONObject onActivate() {
        // The subscription starts only on activation, so changes made before then are not sent.
        _libraryModel.getChangedSignal().add(_libraryChangedHandler);
        return super.onActivate();
    }
}
