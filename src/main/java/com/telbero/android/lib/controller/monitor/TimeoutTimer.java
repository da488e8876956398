/*
 * Counts down once and, when it finishes, switches the interjection overlay to its error state.
 * The overlay is shown if hidden, the loading layout is removed, and the error layout's confirm
 * button gets an ErrorRetryClickListener bound to the same monitor. If the activity has no
 * overlay, finishing does nothing.
 */
package com.telbero.android.lib.controller.monitor;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

final class TimeoutTimer extends CountDownTimer
{

    final ResourceMonitor monitor;

    TimeoutTimer(ResourceMonitor monitor, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.monitor = monitor;
    }

    /**
     * Left empty because only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished)
    {
    }

    @Override
    public void onFinish()
    {
        SGInterjectionOverlay overlay = TelberoApp.getActivity().getInterjectionOverlay();
        if (overlay != null)
        {
            View.OnClickListener listener = new ErrorRetryClickListener(monitor);

            if (overlay.getVisibility() != View.VISIBLE)
            {
                overlay.show();
            }

            Button button = (Button) overlay.errorLayout.findViewById(IdResources.button_confirm_error);
            button.setOnClickListener(listener);
            overlay.errorLayout.setVisibility(View.VISIBLE);
            overlay.loadingLayout.setVisibility(View.GONE);
        }
    }
}
