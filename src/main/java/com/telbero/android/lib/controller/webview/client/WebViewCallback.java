package com.telbero.android.lib.controller.webview.client;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Reports the load progress of a web view.
 */
public final class WebViewCallback extends WebChromeClient {

    private final SGWebView webView;

    public WebViewCallback(SGWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webView.notifyProgressChanged(newProgress / 100f);
    }
}
