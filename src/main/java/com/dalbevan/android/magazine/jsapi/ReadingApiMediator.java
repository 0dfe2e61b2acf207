/*
 * The JavaScript bridge of an article's HTML page: it registers the reading service by name and
 * tells the base class which event types announce readiness and carry actions.
 */
package com.dalbevan.android.magazine.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * The bridge of an article's trusted HTML content: serves the reading service.
 */
public class ReadingApiMediator extends JsApiMediator {

    @Inject ReadingApi _readingApi;

    public ReadingApiMediator(WebView webView) {
        super(webView);

        _services.put(_readingApi.getName(), _readingApi);
    }

    @Override
    protected String getJsApiReadyEventType() {
        return "ReadingAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType() {
        return "ReadingAPIActions";
    }
}
