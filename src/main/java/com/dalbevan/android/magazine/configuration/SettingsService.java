/*
 * Reads and writes the library feed URL in a private preferences file named settings, falling back
 * to a string resource when nothing has been stored.
 */
package com.dalbevan.android.magazine.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbevan.android.magazine.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings, kept in SharedPreferences.
 */
@Singleton
public class SettingsService {
    private static final String LIBRARY_URL = "libraryUrl";

    private final Context _context;
    private final SharedPreferences _preferences;

    @Inject
    public SettingsService(Context context) {
        _context = context;
        _preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * The library feed; by default the library server stand-in on this machine.
     */
    public String getLibraryUrl() {
        // The resource value is returned until setLibraryUrl stores one; the default is never
        // written back to the preferences.
        return _preferences.getString(LIBRARY_URL, _context.getString(R.string.library_url));
    }

    public void setLibraryUrl(String libraryUrl) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getLibraryUrl already sees the new value.
        _preferences.edit().putString(LIBRARY_URL, libraryUrl).apply();
    }
}
