package com.telbero.android.lib.controller.webview.query;

/** Evaluates javascript in a webview and queries page information.
 * */
public interface JavascriptCallHelper {

	void queryLibTelberoSrc();

	void queryHtmlHeight();

	void queryHtmlWidth();

	void executeScript(String javascript);

	void queryBackgroundColor();

	void queryPullToRefreshAttribute();
}
