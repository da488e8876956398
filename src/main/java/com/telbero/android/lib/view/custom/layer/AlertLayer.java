package com.telbero.android.lib.view.custom.layer;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LayoutResources;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.model.AlertButton;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.LinkedList;
import java.util.Map;

/**
 * AlertLayer shows a title, a message and buttons; a button or the timeout runs its commands and hides the alert.
 */
public final class AlertLayer extends SGLayer {

    private final int timeoutSeconds;
    private final Map<String, Object> timeoutCommands;
    private CountDownTimer timeoutTimer;

    public AlertLayer(SGActivityAbstract sgActivity, String title, String message, LinkedList<AlertButton> buttons,
                      AlertButton cancelButton, int timeoutSeconds, Map<String, Object> timeoutCommands) {
        super(sgActivity, LayoutResources.sg_layer_alert);
        this.timeoutSeconds = timeoutSeconds;
        this.timeoutCommands = timeoutCommands;

        ((TextView) layerView.findViewById(IdResources.tvAlertHeader)).setText(title);
        ((TextView) layerView.findViewById(IdResources.tvAlertMessage)).setText(message);
        ViewGroup buttonWrapper = (ViewGroup) layerView.findViewById(IdResources.llAlertBtnWrapper);
        for (AlertButton button : buttons) {
            addButton(buttonWrapper, button);
        }
        if (cancelButton != null) {
            addButton(buttonWrapper, cancelButton);
        }
    }

    private void addButton(ViewGroup buttonWrapper, final AlertButton alertButton) {
        Button button = (Button) LayoutInflater.from(activity).inflate(LayoutResources.sg_layer_button, buttonWrapper, false);
        button.setText(alertButton.title);
        button.setOnClickListener(v -> runCommands(alertButton.commands));
        buttonWrapper.addView(button);
    }

    /**
     * Hides the alert and runs the given command collection.
     */
    void runCommands(Map<String, Object> commands) {
        hide();
        if (commands != null) {
            SGCommandHandler.getInstance().performCommandsFromCommandCollection(commands, null);
        }
    }

    @Override
    public final void show() {
        super.show();

        if (showCancelled || activity.isFinishing()) {
            release();
            return;
        }

        layerView.setVisibility(View.VISIBLE);
        layerView.startAnimation(layerInAnimation);
        if (timeoutSeconds > 0) {
            timeoutTimer = new CountDownTimer(timeoutSeconds * 1000L, timeoutSeconds * 1000L + 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    runCommands(timeoutCommands);
                }
            }.start();
        }
    }

    @Override
    public final void hide() {
        super.hide();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        release();
    }

    @Override
    public final boolean isFullscreen() {
        return true;
    }
}
