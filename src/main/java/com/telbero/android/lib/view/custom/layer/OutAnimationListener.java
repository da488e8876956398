package com.telbero.android.lib.view.custom.layer;

import android.view.View;
import android.view.animation.Animation;

/**
 * Tells the notification page that it disappeared and releases the layer.
 */
final class OutAnimationListener implements Animation.AnimationListener {

    private final NotificationLayer layer;

    OutAnimationListener(NotificationLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (layer.webView != null) {
            layer.webView.getEventCallHelper().notifyViewDidDisappear(true, false);
        }
        layer.layerView.setVisibility(View.GONE);
        layer.release();
    }
}
