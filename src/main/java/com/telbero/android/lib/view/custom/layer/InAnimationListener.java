package com.telbero.android.lib.view.custom.layer;

import android.view.animation.Animation;

/**
 * Tells the notification page that it appeared.
 */
final class InAnimationListener implements Animation.AnimationListener {

    private final NotificationLayer layer;

    InAnimationListener(NotificationLayer layer) {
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
            layer.webView.getEventCallHelper().notifyViewDidAppear(true, false);
        }
    }
}
