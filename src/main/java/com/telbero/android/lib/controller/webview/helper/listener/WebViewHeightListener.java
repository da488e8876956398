package com.telbero.android.lib.controller.webview.helper.listener;

/**
 * Informed about the content height of a web view.
 */
public interface WebViewHeightListener {

    void setContainerHeight(int height);
}
