/*
 * Listens to the splash image and to the splash container animations, telling them apart by the
 * identity of the watched view. At start it fires will-appear for the image and will-disappear for
 * the container. At end it hides the view, fires the matching did-event and, for the container on
 * Honeycomb or later, posts ContainerHiddenTask to the UI thread.
 */
package com.telbero.android.lib.view.custom.container;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.telbero.android.lib.util.DeviceUtil;

/**
 * Animation listener for the splash screen image and container
 */
final class SplashAnimationListener implements Animation.AnimationListener {

    final SGSplashScreenContainer container;
    final View view;

    /**
     * Constructor
     *
     * @param container container
     * @param view      view to listen for animation completion
     */
    SplashAnimationListener(final SGSplashScreenContainer container, final View view) {
        this.container = container;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        if (view == container.imageView) {
            container.webView.getEventCallHelper().notifyViewWillAppear(true, false);
        } else if (view == container) {
            container.webView.getEventCallHelper().notifyViewWillDisappear(true, false);
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        view.setVisibility(View.GONE);
        if (view == container.imageView) {
            // fire imageView event
            container.webView.getEventCallHelper().notifyViewDidAppear(true, false);
        } else if (view == container) {
            // fire container event
            container.webView.getEventCallHelper().notifyViewDidDisappear(true, false);

            if (DeviceUtil.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                container.activity.runOnUiThread(new ContainerHiddenTask(container));
            }
        }

        // In both cases the web view then stops listening and is released, and setSplashScreen
        // creates a new one when it sees it released.
        if (container.webView != null) {
            container.webView.removePageListener(container);
            container.webView.unregisterLayoutListener();
            container.webView.releaseResources();
        }
    }
}
