package com.telbero.android.lib.controller.cache;

import com.telbero.android.lib.view.custom.SGWebView;

/** Shows pages in webviews and keeps the webviews waiting for a page. */
public interface WebViewCache {

	void addView(String pageIdentifier, SGWebView webView);

	void showCachedPage(SGWebView webView, String pageIdentifier, String baseUrl, String cachedPage);

	void notifyViews(String pageIdentifier, String baseUrl, String htmlCode);

	void dispatchEventData(String requestId, int statusCode, String message, String data);

	void removeView(SGWebView webView);
}
