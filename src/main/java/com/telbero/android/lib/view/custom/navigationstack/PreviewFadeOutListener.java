package com.telbero.android.lib.view.custom.navigationstack;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Shows the loaded page while its preview fades out, then removes the preview.
 */
final class PreviewFadeOutListener implements Animation.AnimationListener {

    private final SGPageViewContainer container;

    PreviewFadeOutListener(SGPageViewContainer container) {
        this.container = container;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (container.mainWebView != null) {
            container.mainWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (container.previewWebView != null) {
            container.previewWebView.setVisibility(View.GONE);
            if (container.previewWebView.getParent() != null) {
                ((ViewGroup) container.previewWebView.getParent()).removeView(container.previewWebView);
            }
            container.previewWebView.getEventCallHelper().notifyViewDidDisappear(true, false);
        }
    }
}
