package com.telbero.android.lib.view.custom.navigationstack;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LayoutResources;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;

/**
 * The view of a tab: its navigation bar and the page containers of its stack.
 */
public class SGNavigationStackView extends FrameLayout {

    /**
     * the navigation bar of the tab
     */
    public final SGNavigationBarContainer navigationBarPage;
    /**
     * holds the page containers
     */
    public final ViewGroup contentLayout;

    public SGNavigationStackView(Context context) {
        super(context);
        inflate(context, LayoutResources.sg_navigation_stack_view_container, this);
        navigationBarPage = (SGNavigationBarContainer) findViewById(IdResources.navigaton_bar_container);
        contentLayout = (ViewGroup) findViewById(IdResources.main_view_container);
    }

    public SGNavigationBarContainer getNavigationBarContainer() {
        return navigationBarPage;
    }

    public ViewGroup getMainViewContainer() {
        return contentLayout;
    }

    public void setViewVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows a page container in place of another, animated unless the animation ids are -1.
     *
     * @param isPop     the hidden container is popped and released
     * @param isReplace the hidden container is replaced and released
     */
    public void switchViews(SGMainViewContainer show, SGMainViewContainer hide, int inAnimation, int outAnimation,
                            boolean isPop, boolean isReplace) {
        boolean animated = inAnimation != -1;
        if (show.getParent() == null) {
            contentLayout.addView(show);
        }
        show.setVisibility(VISIBLE);
        show.setWebViewMargins();
        show.viewWillAppear(animated, false);
        if (hide != null) {
            hide.viewWillDisappear(animated, false);
        }

        if (animated) {
            Animation in = AnimationUtils.loadAnimation(getContext(), inAnimation);
            in.setAnimationListener(new SwitchAnimationListener(this, show, hide, isPop || isReplace));
            show.startAnimation(in);
            if (hide != null && outAnimation != -1) {
                hide.startAnimation(AnimationUtils.loadAnimation(getContext(), outAnimation));
            }
        } else {
            finishSwitch(show, hide, isPop || isReplace, false);
        }
    }

    /**
     * Fires the did-events of a switch and releases the hidden container if it is removed.
     */
    void finishSwitch(SGMainViewContainer show, SGMainViewContainer hide, boolean removeHidden, boolean animated) {
        show.viewDidAppear(animated, false);
        if (hide != null) {
            hide.viewDidDisappear(animated, false);
            if (removeHidden) {
                contentLayout.removeView(hide);
                hide.releaseResources();
            }
        }
    }
}
