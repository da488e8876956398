package com.telbero.android.lib.controller.webview.helper.listener;

/**
 * Applies the margins of the main content when bars change.
 */
public interface MainContentMarginListener {

    void setWebViewMargins();
}
