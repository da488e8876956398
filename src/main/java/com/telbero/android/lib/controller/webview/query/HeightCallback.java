package com.telbero.android.lib.controller.webview.query;

import android.webkit.ValueCallback;

import com.telbero.android.lib.controller.logging.Logger;

/** Answer of the html height query. */
final class HeightCallback implements ValueCallback<String> {

	private final WebViewJsQuery query;

	HeightCallback(WebViewJsQuery query) {
		this.query = query;
	}

	@Override
	public void onReceiveValue(String value) {
		try {
			query.listener.onHeightReceived(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			Logger.warn(query.logTag, "Invalid html height: " + value);
		}
	}
}
