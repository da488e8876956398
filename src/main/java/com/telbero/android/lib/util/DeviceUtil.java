package com.telbero.android.lib.util;

import android.os.Build;
import android.util.DisplayMetrics;

import com.telbero.android.app.SGAbstractApplication;

/**
 * Display and platform facts of the device.
 */
public final class DeviceUtil {

    private static DisplayMetrics metrics() {
        return SGAbstractApplication.getContext().getResources().getDisplayMetrics();
    }

    /**
     * @return the screen density in dpi (160 = mdpi)
     */
    public static int getDensity() {
        return metrics().densityDpi;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
