package com.telbero.android.lib.view.custom;

import android.view.ViewGroup;

/**
 * Detaches a released web view and stops it; run on the UI thread.
 */
final class WebViewDestroyTask implements Runnable {

    private final SGWebView webView;

    WebViewDestroyTask(final SGWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        this.webView.deAllocated = true;
        this.webView.stopLoading();
        if (this.webView.getParent() != null) {
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
        }
        this.webView.removeAllViews();
    }
}
