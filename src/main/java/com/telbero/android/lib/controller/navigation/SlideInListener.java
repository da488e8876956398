package com.telbero.android.lib.controller.navigation;

import android.view.animation.Animation;

/**
 * Ends the tab switch once the new tab has slid in: restores the layer type of the animated stack view and swaps the
 * stacks.
 */
class SlideInListener implements Animation.AnimationListener {

    private final TabManager tabManager;
    private final PageStackApi newTab;
    private final PageStackApi oldTab;
    private final PageStackApi animatedTab;
    private final int layerType;

    SlideInListener(TabManager tabManager, PageStackApi newTab, PageStackApi oldTab, int layerType) {
        this(tabManager, newTab, oldTab, layerType, newTab);
    }

    SlideInListener(TabManager tabManager, PageStackApi newTab, PageStackApi oldTab, int layerType,
                    PageStackApi animatedTab) {
        this.tabManager = tabManager;
        this.newTab = newTab;
        this.oldTab = oldTab;
        this.layerType = layerType;
        this.animatedTab = animatedTab;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animatedTab.getNavigationView().setLayerType(layerType, null);
        TabManager.activateStack(newTab, oldTab);
        tabManager.removeStackView(oldTab);
        tabManager.addStackView(newTab);
        TabManager.deactivateStack(newTab, oldTab);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
