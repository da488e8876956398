package com.telbero.android.lib.view.custom.layer;

import android.os.CountDownTimer;

/**
 * Hides a notification layer after its display time.
 */
final class HideTimer extends CountDownTimer {

    private final NotificationLayer layer;

    HideTimer(NotificationLayer layer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.layer = layer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        layer.hide();
    }
}
