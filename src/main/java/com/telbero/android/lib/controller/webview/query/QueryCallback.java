package com.telbero.android.lib.controller.webview.query;

/** Receives the answers of the {@link WebViewJsQuery} queries.
 * */
public interface QueryCallback {

	void onLibDefinedChanged(boolean isDefined);

	void onEventReceived(String json);

	void onHeightReceived(int height);

	void onWidthReceived(int width);

	void onBackgroundColorChanged(String color);
}
