package com.telbero.android.lib.controller.webview.query;

import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.custom.SGWebView;

/** Queries specific information from a webview by evaluating javascript in it.
 * 
 * Each query is evaluated asynchronously; its result is delivered to a
 * dedicated callback that keeps a reference to this query.
 * If the webview is already destroyed, nothing is evaluated and a
 * warning is logged instead.
 * 
 * */
public final class WebViewJsQuery implements JavascriptCallHelper {

	/** Logging tag */
	String logTag=this.getClass().getSimpleName();

	/** Target webview */
	SGWebView webView;

	/** Calling actor */
	QueryCallback listener;

	/** Constructor
	 * 
	 * @param view the affected webview
	 * @param callback the listener 
	 * */
	public WebViewJsQuery(SGWebView view, QueryCallback callback) {
		// Each evaluation callback gets this query and so reaches the listener through it.
		this.webView=view;
		this.listener=callback;
	}

	@Override
	public void queryLibTelberoSrc() {
		// The && guard avoids a script error when no such element exists; the result is then null
		// instead of the src.
		String js="document.getElementById('libshopgate') && document.getElementById('libshopgate').src";
		// On a destroyed view nothing is evaluated, so no callback fires and the listener gets no
		// answer.
		if (!webView.deAllocated) {
			webView.evaluateJavascript(js, new SrcCallback(this));
		}
		else{
			Logger.warn(logTag, "WebView is destroyed. Cannot execute following js: " + js, true);
		}
	}

	@Override
	public void queryHtmlHeight() {
		if (!webView.deAllocated) {
			// offsetHeight is in CSS pixels, and evaluateJavascript hands the callback a
			// JSON-encoded value, so a number arrives as its decimal text.
			String js="document.getElementsByTagName('html')[0].offsetHeight";
			webView.evaluateJavascript(js, new HeightCallback(this));
		}
		else{
			Logger.warn(logTag, "WebView is destroyed. Cannot execute following js: document.getElementsByTagName('html')[0].offsetHeight", true);
		}
	}

	@Override
	public void queryHtmlWidth() {
		if (!webView.deAllocated) {
			webView.evaluateJavascript("document.getElementsByTagName('html')[0].offsetWidth", new WidthCallback(this));
		}
		else{
			Logger.warn(logTag, "WebView is destroyed. Cannot execute following js: document.getElementsByTagName('html')[0].offsetWidth", true);
		}
	}

	@Override
	public void executeScript(String javascript) {
		if (!webView.deAllocated) {
			webView.evaluateJavascript(javascript.toString(), new ExecuteCallback(this));
		}
		else{
			Logger.warn(logTag, "WebView is destroyed. Cannot execute following js: " + javascript, true);
		}
	}

	@Override
	public void queryBackgroundColor() {
		if (!webView.deAllocated) {
			String js="window.getComputedStyle(document.getElementsByTagName('html')[0])['background-color']";
			webView.evaluateJavascript(js, new BackgroundCallback(this));
		}
		else{
			Logger.warn(logTag, "WebView is destroyed. Cannot execute following js: window.getComputedStyle(document.getElementsByTagName('html')[0])['background-color']", true);	
		}
	}
	
	@Override
	public void queryPullToRefreshAttribute() {
		if (!webView.deAllocated) {
			// getAttribute returns null when the attribute is absent, which reaches the callback
			// as the text "null".
			webView.evaluateJavascript("document.getElementsByTagName('html')[0].getAttribute('data-disallow-pull-to-refresh')", new PullToRefreshCallback(this));
		}
		else{
			Logger.warn(logTag, "WebView is destroyed. Cannot execute following js: document.getElementsByTagName('html')[0].getAttribute('data-disallow-pull-to-refresh')", true);
		}
	}

}
