package com.telbero.android.lib.view.custom.container;

import android.view.ViewGroup;

/**
 * Removes the hidden splash screen container from its parent; show() adds it again.
 */
final class ContainerHiddenTask implements Runnable {

    private final SGSplashScreenContainer container;

    ContainerHiddenTask(final SGSplashScreenContainer container) {
        this.container = container;
    }

    @Override
    public final void run() {
        final ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            container.parentView = parent;
            parent.removeView(container);
        }
    }
}
