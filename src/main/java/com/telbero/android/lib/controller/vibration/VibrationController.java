package com.telbero.android.lib.controller.vibration;

import android.content.Context;
import android.os.Vibrator;

/**
 * Holds the vibrator service of the device.
 */
public final class VibrationController {

    public String tag = getClass().getSimpleName();

    /**
     * The vibrator, null if the device has none.
     */
    public Vibrator vibrator;

    public VibrationController(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
