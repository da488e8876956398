package com.telbero.android.lib.controller.webview.query;

import android.webkit.ValueCallback;

import com.telbero.android.lib.controller.logging.Logger;

/** Answer of an executed script. */
final class ExecuteCallback implements ValueCallback<String> {

	private final WebViewJsQuery query;

	ExecuteCallback(WebViewJsQuery query) {
		this.query = query;
	}

	@Override
	public void onReceiveValue(String value) {
		Logger.verbose(query.logTag, "Script executed, result: " + value);
	}
}
