package com.telbero.android.lib.view.custom.container;

import android.view.ViewGroup;

/**
 * Shows the native splash image and remembers the parent once the container is laid out.
 */
final class SplashLayoutRunnable implements Runnable {

    private final SGSplashScreenContainer container;

    SplashLayoutRunnable(final SGSplashScreenContainer container) {
        this.container = container;
    }

    @Override
    public final void run() {
        if (container.nativeImageId != -1) {
            container.imageView.setImageResource(container.nativeImageId);
        }
        container.parentView = (ViewGroup) container.getParent();
    }
}
