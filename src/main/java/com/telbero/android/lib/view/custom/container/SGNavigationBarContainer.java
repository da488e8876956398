package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;

import com.telbero.android.lib.controller.logging.Logger;

import org.json.JSONArray;

/**
 * Container of the navigation bar web view of a tab.
 */
public class SGNavigationBarContainer extends SGSimpleWebViewContainer {

    public SGNavigationBarContainer(final Context context) {
        super(context);
    }

    public SGNavigationBarContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sends the bar settings to the bar page.
     */
    public void applySettings(final JSONArray settings) {
        webView.getEventCallHelper().updateNavigationBar(settings);
    }

    public void dismiss() {
        onClose();
    }

    public void updateAlpha(final float alpha) {
        setAlpha(alpha);
    }

    /**
     * Items are drawn by the bar page itself.
     */
    public void updateItem(final String text, final String action, final boolean window, final boolean isRight, final int index) {
        Logger.debug(tag, "updateItem " + index + ": " + text + " -> " + action);
    }

    public void refresh() {
        webView.refresh();
    }
}
