package com.telbero.android.lib.controller.webview.query;

/** Receives the background color of a webview page, e.g. "rgb(255, 255, 255)".
 * */
public interface WebViewBackgroundColorListener {

	void setBackgroundColor(String color);
}
