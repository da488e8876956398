package com.telbero.android.lib.view.custom.navigationstack;

import android.content.Context;
import android.util.AttributeSet;

import com.telbero.android.lib.controller.listener.MainContentCommandListener;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * SGWebView specification which provides methods used by SGContainer layout specifications.
 */
public class SGMainWebView extends SGWebView {

    /**
     * Must be set before any forwarded call, because every method below dereferences it without a
     * null check.
     */
    private MainContentCommandListener mainContentListener;

    public SGMainWebView(Context context) {
        super(context);
    }

    public SGMainWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGMainWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Enables or disables refreshing depending on whether the received value is "1".
     */
    @Override
    public final void onEventReceived(String event) {
        // Only the exact string "1" enables refresh. null, "0", "true" or any other value disables
        // it.
        boolean available = "1".equals(event);
        mainContentListener.setRefreshEnabled(available);
    }

    public void setMainContentCommandListener(MainContentCommandListener mainContentCommandListener) {
        this.mainContentListener = mainContentCommandListener;
    }

    /**
     * Forwards to the {@link com.telbero.android.lib.controller.listener.MainContentCommandListener} of the parent view container.
     */
    @Override
    public void setNavigationBarParams(String title, JSONObject navigationBarParams) {
        // The container keeps its previous title or params for any null argument it receives here.
        mainContentListener.updateNavigationBar(title, navigationBarParams);
    }

    /**
     * Forwards to the {@link com.telbero.android.lib.controller.listener.MainContentCommandListener} of the parent view container.
     */
    @Override
    public final void setNavigationBar(final String title, final String subtitle, final String leftButtonSrc,
                              final JSONObject leftButtonArguments, final JSONObject rightButtonArguments,
                              final boolean animated) {
        mainContentListener.setNavigationBar(title, subtitle, leftButtonSrc, leftButtonArguments, rightButtonArguments, animated);
    }

    /**
     * Forwards to the {@link com.telbero.android.lib.controller.listener.MainContentCommandListener} of the parent view container.
     */
    @Override
    public final void setSwipeToRefreshEnabled(final boolean enabled) {
        mainContentListener.setRefreshEnabled(enabled);
    }

    /**
     * Forwards to the {@link com.telbero.android.lib.controller.listener.MainContentCommandListener} of the parent view container.
     */
    @Override
    public final void navigateTo(final String src, final String title, final String previewSrc, final JSONObject previewParams,
                                 final JSONObject navigationBarParams, final boolean animated) {
        mainContentListener.navigateTo(src, title, previewSrc, previewParams, navigationBarParams, animated);
    }

}
