/*
 * Builds a screen that holds only a WebView, gives the page a JavaScript bridge and starts a
 * library update. The bridge is deactivated again when the activity is destroyed. _mediator is a
 * field only so that onDestroy can reach the same instance that onCreate created.
 */
package com.dalbevan.android.magazine.library;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dalbevan.android.magazine.MainApplication;
import com.dalbevan.android.magazine.jsapi.JsApiMediator;
import com.dalbevan.android.magazine.jsapi.LibraryApiMediator;
import com.dalbevan.android.magazine.library.model.LibraryModel;

/**
 * The launcher: the publisher's library page runs in a WebView and reaches the app through the
 * LibraryApiMediator. The page itself comes from outside this project, so none is loaded here.
 */
public class LibraryActivity extends Activity
{
	private JsApiMediator _mediator;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// JavaScript must be on for the page to call the interface that is added below.
		webView.getSettings().setJavaScriptEnabled(true);
		_mediator = new LibraryApiMediator(webView);
		webView.addJavascriptInterface(_mediator, JsApiMediator.JAVASCRIPT_INTERFACE_NAME);
		setContentView(webView);
		// Runs on every creation, including a re-creation after a configuration change, so each
		// new instance asks the shared library model to update.
		MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class).update();
	}

	@Override
	protected void onDestroy()
	{
		// Called before super.onDestroy, while the activity and its WebView are still intact.
		_mediator.deactivate();
		super.onDestroy();
	}
}
