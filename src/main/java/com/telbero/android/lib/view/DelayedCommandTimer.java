package com.telbero.android.lib.view;

import android.os.CountDownTimer;

import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.List;
import java.util.Map;

/**
 * Performs commands once the delay has passed, unless the activity is finishing.
 */
final class DelayedCommandTimer extends CountDownTimer {

    private final SGActivityAbstract activity;
    private final List<Map<String, Object>> actions;
    private final SGWebView webView;

    DelayedCommandTimer(SGActivityAbstract activity, long delayMs, long interval, List<Map<String, Object>> actions,
                        SGWebView webView) {
        super(delayMs, interval);
        this.activity = activity;
        this.actions = actions;
        this.webView = webView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            SGCommandHandler.getInstance().performCommands(actions, webView);
        }
    }
}
