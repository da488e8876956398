package com.telbero.android.lib.controller.util;

import android.util.DisplayMetrics;

/**
 * Converts between density independent pixels and pixels.
 */
public final class PixelConverter {

    /**
     * @param density screen density in dpi
     */
    public static int toPixels(int dp, int density) {
        return Math.round(dp * density / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * @param density screen density in dpi
     */
    public static int toDip(float px, float density) {
        return Math.round(px * DisplayMetrics.DENSITY_DEFAULT / density);
    }
}
