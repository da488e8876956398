/*
 * Error map with fixed type and message keys, sent back when a widget call's webview is missing.
 */
package com.telbero.android.lib.controller.webview.bridge;

import java.util.HashMap;

final class WebViewNotFoundError extends HashMap<String, Object>{

	WebViewNotFoundError() {
		put("type", "WebViewNotFound");
		put("message", "WebView not found");
	}
}
