package com.telbero.android.lib.util;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Builds and reads the parameters of the navigation.
 */
public final class ParamUtils {

    private ParamUtils() {
    }

    /**
     * @return the bundle a page container restores its state from
     */
    public static Bundle createPageBundle(String src, String tab, String title, String previewSrc,
                                          JSONObject previewParams, JSONObject navigationBarParams,
                                          boolean emulateBrowser) {
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putString("targetTab", tab);
        bundle.putString("title", title);
        bundle.putString("previewSrc", previewSrc);
        bundle.putString("previewParams", previewParams != null ? previewParams.toString() : "{}");
        if (navigationBarParams != null) {
            bundle.putString("navigationBarParams", navigationBarParams.toString());
        }
        bundle.putBoolean("emulateBrowser", emulateBrowser);
        return bundle;
    }

    /**
     * @param speedFactor the speed factor of an animation, e.g. "2" for twice as fast
     * @param defaultDuration the normal duration in ms
     * @return the duration for the speed factor, or the default if the factor is missing or invalid
     */
    public static long parseDuration(String speedFactor, long defaultDuration) {
        try {
            double factor = Double.parseDouble(speedFactor);
            return factor > 0 ? (long) (defaultDuration / factor) : defaultDuration;
        } catch (NullPointerException | NumberFormatException e) {
            return defaultDuration;
        }
    }
}
