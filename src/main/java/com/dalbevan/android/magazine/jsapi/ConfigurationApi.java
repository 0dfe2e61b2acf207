/*
 * Sends the page the app's package name and version name, read from the package manager each time
 * the initial state is built.
 */
package com.dalbevan.android.magazine.jsapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The app's package name and version.
 */
@Singleton
public class ConfigurationApi extends JsApiService {

    private final Context _context;

    @Inject
    ConfigurationApi(Context context) {
        _context = context;
    }

    @Override
    public String getName() {
        return "configurationService";
    }

    @Override
    protected JSONObject getInitJson() {
        Map<String, Object> update = new HashMap<String, Object>();
        update.put("packageName", _context.getPackageName());
        try {
            // If the lookup throws, the error is logged and appVersion is left out, while
            // packageName is still sent.
            update.put("appVersion", _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ex) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
        }
        return createInitJson(update);
    }
}
