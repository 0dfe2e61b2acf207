/*
 * Sends the page the library feed URL from SettingsService under libraryUrl.
 */
package com.dalbevan.android.magazine.jsapi;

import com.dalbevan.android.magazine.configuration.SettingsService;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The app's settings.
 */
@Singleton
public class SettingsApi extends JsApiService {

    private final SettingsService _settingsService;

    @Inject
    SettingsApi(SettingsService settingsService) {
        _settingsService = settingsService;
    }

    @Override
    public String getName() {
        return "settingsService";
    }

    @Override
    protected JSONObject getInitJson() {
        // Read when the state is built; nothing here sends it again after setLibraryUrl changes
        // it.
        return createInitJson(Collections.singletonMap("libraryUrl", _settingsService.getLibraryUrl()));
    }
}
