package com.telbero.android.lib.view.custom.container;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telbero.android.lib.AnimResources;

/**
 * Fades the given splash screen view out when the timer ran out.
 */
public final class SplashCountDownTimer extends CountDownTimer {

    private final SGSplashScreenContainer container;
    private final View view;

    public SplashCountDownTimer(final SGSplashScreenContainer container, final long millisInFuture, final long countDownInterval,
                                final View view) {
        super(millisInFuture, countDownInterval);
        this.container = container;
        this.view = view;
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        final Animation fadeOut = AnimationUtils.loadAnimation(container.getContext(), AnimResources.sg_fade_out);
        fadeOut.setAnimationListener(new SplashAnimationListener(container, view));
        view.startAnimation(fadeOut);
    }
}
