package com.telbero.android.lib.view.custom;

import android.os.CountDownTimer;

/**
 * Destroys a released web view once the timer ran out.
 */
final class WebViewCleanupTimer extends CountDownTimer {

    private final SGWebView webView;

    WebViewCleanupTimer(final SGWebView webView, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.webView = webView;
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        this.webView.destroy();
    }
}
