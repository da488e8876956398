package com.telbero.android.lib.controller.webview.query;

import android.webkit.ValueCallback;

/** Answer of the pull to refresh attribute query: "1" if pull to refresh is allowed, else "0". */
final class PullToRefreshCallback implements ValueCallback<String> {

	private final WebViewJsQuery query;

	PullToRefreshCallback(WebViewJsQuery query) {
		this.query = query;
	}

	@Override
	public void onReceiveValue(String value) {
		boolean allowed = value == null || value.equals("null");
		query.listener.onEventReceived(allowed ? "1" : "0");
	}
}
