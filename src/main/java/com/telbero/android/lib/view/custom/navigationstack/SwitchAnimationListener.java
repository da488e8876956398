package com.telbero.android.lib.view.custom.navigationstack;

import android.view.animation.Animation;

/**
 * Ends a page switch once the page shown has animated in.
 */
final class SwitchAnimationListener implements Animation.AnimationListener {

    private final SGNavigationStackView stackView;
    private final SGMainViewContainer show, hide;
    private final boolean removeHidden;

    SwitchAnimationListener(SGNavigationStackView stackView, SGMainViewContainer show, SGMainViewContainer hide, boolean removeHidden) {
        this.stackView = stackView;
        this.show = show;
        this.hide = hide;
        this.removeHidden = removeHidden;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        stackView.finishSwitch(show, hide, removeHidden, true);
    }
}
