package com.telbero.android.lib.view.custom.navigationstack;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Reloads the page on swipe to refresh.
 */
final class PageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final SGPageViewContainer container;

    PageRefreshListener(SGPageViewContainer container) {
        this.container = container;
    }

    @Override
    public final void onRefresh() {
        if (container.mainWebView != null) {
            container.mainWebView.refresh();
        }
    }
}
