package com.telbero.android.lib.controller;

import com.telbero.android.lib.controller.listener.PageLoadListener;

/**
 * Holds the listener told about web view loads; a new boot app removes it.
 */
public final class WebViewLoader {

    public PageLoadListener listener;

    public void setListener(PageLoadListener listener) {
        this.listener = listener;
    }
}
