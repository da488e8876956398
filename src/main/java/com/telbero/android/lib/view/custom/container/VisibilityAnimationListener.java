package com.telbero.android.lib.view.custom.container;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the final visibility of a container once its animation ended.
 */
final class VisibilityAnimationListener implements Animation.AnimationListener {

    private final SGSimpleWebViewContainer container;
    private final boolean visible;

    VisibilityAnimationListener(final SGSimpleWebViewContainer container, final boolean visible) {
        this.container = container;
        this.visible = visible;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE, true);
    }
}
