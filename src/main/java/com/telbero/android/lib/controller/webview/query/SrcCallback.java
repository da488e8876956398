package com.telbero.android.lib.controller.webview.query;

import android.webkit.ValueCallback;

/** Answer of the telbero library source query: the library is defined if the page names a source. */
final class SrcCallback implements ValueCallback<String> {

	private final WebViewJsQuery query;

	SrcCallback(WebViewJsQuery query) {
		this.query = query;
	}

	@Override
	public void onReceiveValue(String value) {
		boolean defined = value != null && !value.equals("null") && !value.equals("\"\"");
		query.listener.onLibDefinedChanged(defined);
	}
}
