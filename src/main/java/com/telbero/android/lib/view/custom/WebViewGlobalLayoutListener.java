package com.telbero.android.lib.view.custom;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Fires the visibility events of the webview on the next layout pass and unregisters itself afterwards.
 */
final class WebViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SGWebView webView;

    WebViewGlobalLayoutListener(final SGWebView sgWebView) {
        this.webView = sgWebView;
    }

    @Override
    public final void onGlobalLayout() {
        // Visibility is read during layout, so it reflects the value setVisibility has just
        // applied.
        if (this.webView.getVisibility() == View.VISIBLE) {
            // invoke view-visible-callback
            this.webView.eventCallHelper.notifyViewDidAppear(false, false);
        }
        else if (this.webView.getVisibility() == View.INVISIBLE || this.webView.getVisibility() == View.GONE) {
            // invoke view-hidden-callback
            this.webView.eventCallHelper.notifyViewDidDisappear(false, false);
        }

        // Removes itself so the events fire once per setVisibility call.
        this.webView.unregisterLayoutListener();
    }
}
