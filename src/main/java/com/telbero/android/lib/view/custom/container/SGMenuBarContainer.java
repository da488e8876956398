package com.telbero.android.lib.view.custom.container;

import android.content.Context;

import com.telbero.android.lib.AnimResources;
import com.telbero.android.lib.controller.navigation.TabManagerApi;

/**
 * Container of the menu bar web view.
 */
public class SGMenuBarContainer extends SGSimpleWebViewContainer {

    private TabManagerApi menuBarHeightListener;

    public SGMenuBarContainer(final Context context, final boolean showLoadingIndicator) {
        super(context, showLoadingIndicator);
    }

    /**
     * The tabs refresh their stacks when the menu bar height changes.
     */
    public void setMenuBarHeightListener(final TabManagerApi listener) {
        this.menuBarHeightListener = listener;
    }

    @Override
    public void setContainerHeight(final int containerHeight) {
        super.setContainerHeight(containerHeight);
        refreshStacks();
    }

    /**
     * @param animation "fade", "slide" or none
     */
    public void show(final String animation) {
        setIsVisible(true);
        animateVisibility(true, "fade".equals(animation) ? AnimResources.sg_fade_in
                : "slide".equals(animation) ? AnimResources.sg_push_up_in : -1);
        refreshStacks();
    }

    /**
     * @param animation "fade", "slide" or none
     */
    public void hide(final String animation) {
        setIsVisible(false);
        animateVisibility(false, "fade".equals(animation) ? AnimResources.sg_fade_out
                : "slide".equals(animation) ? AnimResources.sg_pull_down_out : -1);
        refreshStacks();
    }

    private void refreshStacks() {
        if (menuBarHeightListener != null) {
            menuBarHeightListener.refreshStacks();
        }
    }
}
