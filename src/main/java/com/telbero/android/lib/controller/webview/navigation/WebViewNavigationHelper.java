package com.telbero.android.lib.controller.webview.navigation;

import android.webkit.WebBackForwardList;

import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Reads the navigation history from the back/forward list of the web view.
 */
public final class WebViewNavigationHelper implements NavigationHelper {

    private final String tag = getClass().getSimpleName();
    private final SGWebView webView;

    public WebViewNavigationHelper(SGWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onGoBack() {
        Logger.debug(tag, "go back in web view " + webView.getWebViewIdentifier());
    }

    @Override
    public int getHistorySize() {
        WebBackForwardList list = webView.copyBackForwardList();
        return list != null ? list.getSize() : 0;
    }

    @Override
    public boolean canGoBack() {
        // not webView.canGoBack(): it delegates here
        WebBackForwardList list = webView.copyBackForwardList();
        return list != null && list.getCurrentIndex() > 0;
    }
}
