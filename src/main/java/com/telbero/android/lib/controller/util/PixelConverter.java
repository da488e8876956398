package com.telbero.android.lib.controller.util;

/**
 * Converts between density independent pixels and pixels.
 */
public final class PixelConverter {

    /**
     * @param density screen density in dpi
     */
    public static int toPixels(int dp, int density) {
        return Math.round(dp * density / 160f);
    }

    /**
     * @param density screen density in dpi
     */
    public static int toDip(float px, float density) {
        return Math.round(px * 160f / density);
    }
}
