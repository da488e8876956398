package com.telbero.android.lib.controller.webview.query;

import android.webkit.ValueCallback;

/** Answer of the background color query. */
final class BackgroundCallback implements ValueCallback<String> {

	private final WebViewJsQuery query;

	BackgroundCallback(WebViewJsQuery query) {
		this.query = query;
	}

	@Override
	public void onReceiveValue(String value) {
		if (value != null) {
			query.listener.onBackgroundColorChanged(value);
		}
	}
}
