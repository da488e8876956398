package com.telbero.android.lib.controller.webview.query;

import android.webkit.ValueCallback;

import com.telbero.android.lib.controller.logging.Logger;

/** Answer of the html width query. */
final class WidthCallback implements ValueCallback<String> {

	private final WebViewJsQuery query;

	WidthCallback(WebViewJsQuery query) {
		this.query = query;
	}

	@Override
	public void onReceiveValue(String value) {
		try {
			query.listener.onWidthReceived(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			Logger.warn(query.logTag, "Invalid html width: " + value);
		}
	}
}
