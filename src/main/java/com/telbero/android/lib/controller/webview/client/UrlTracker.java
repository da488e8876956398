package com.telbero.android.lib.controller.webview.client;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Tracks the url of a web view and reports its page loads.
 */
public final class UrlTracker extends WebViewClient {

    private final SGWebView webView;
    /**
     * True once the web view has loaded a url (not html data).
     */
    public boolean loadedFromUrl;
    public String currentBaseUrl;
    String currentUrl;

    public UrlTracker(SGWebView webView, SGActivityAbstract activity) {
        this.webView = webView;

    }

    public void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        boolean secure = url != null && url.startsWith("https");
        webView.notifyPageStarted(url, secure, secure);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.notifyPageFinished(url);
        String type = webView.getWebViewType();
        if ("content".equals(type)) {
            // the page container queries the library itself
            webView.getJavascriptCallHelper().queryPullToRefreshAttribute();
            return;
        }
        webView.getJavascriptCallHelper().queryLibTelberoSrc();
        if ("backgroundMenu".equals(type)) {
            webView.getJavascriptCallHelper().queryBackgroundColor();
        }
    }
}
