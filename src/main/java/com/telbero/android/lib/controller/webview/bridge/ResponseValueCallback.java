/*
 * Receives the value of the widget-call script that WebViewBridge runs in a webview, and only logs
 * under the bridge's tag that it arrived.
 */
package com.telbero.android.lib.controller.webview.bridge;

import android.webkit.ValueCallback;

import com.telbero.android.lib.controller.logging.Logger;

final class ResponseValueCallback implements ValueCallback{
	
	private final WebViewBridge bridge;

	ResponseValueCallback(WebViewBridge webViewBridge) {
	  bridge = webViewBridge;
  }

	@Override
  public void onReceiveValue(Object value) {
		Logger.verbose(bridge.logTag, "jsCall -> got callback");
	}
}
