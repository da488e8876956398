package com.telbero.android.lib.controller.listener;

import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Informed when a web view has loaded its page.
 */
public interface PageLoadListener {

    void onPageLoaded(SGWebView webView);
}
