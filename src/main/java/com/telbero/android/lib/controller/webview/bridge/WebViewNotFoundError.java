package com.telbero.android.lib.controller.webview.bridge;

import java.util.HashMap;

final class WebViewNotFoundError extends HashMap<String, Object>{

	private final WebViewBridge bridge;

	WebViewNotFoundError(WebViewBridge webViewBridge) {
		bridge = webViewBridge;
		put("type", "WebViewNotFound");
		put("message", "WebView not found");
	}
}
