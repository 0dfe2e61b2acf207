/*
 * Sends the page the device model and Android release from Build, under model and osVersion; both
 * stay the same for the life of the process, so every initial state is identical.
 */
package com.dalbevan.android.magazine.jsapi;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The device's model and OS version.
 */
@Singleton
public class DeviceApi extends JsApiService {

    @Inject
    DeviceApi() {
    }

    @Override
    public String getName() {
        return "deviceService";
    }

    @Override
    protected JSONObject getInitJson() {
        Map<String, Object> update = new HashMap<String, Object>();
        update.put("model", Build.MODEL);
        update.put("osVersion", Build.VERSION.RELEASE);
        return createInitJson(update);
    }
}
