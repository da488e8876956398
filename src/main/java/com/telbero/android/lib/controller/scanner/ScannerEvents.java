package com.telbero.android.lib.controller.scanner;

import android.view.ViewGroup;

import java.util.Map;

/**
 * The scanner as the activity drives it.
 */
public interface ScannerEvents {
    void show(ViewGroup container, String src, String eventParams, String animation, Map<String, Object> modes);

    /**
     * Closes the scanner with the given close animation (null: the reverse of the open animation).
     */
    void resumeScanning(String animation);

    /**
     * @return true when the scanner was visible and is closed now
     */
    boolean hideIfVisible();

    void setFlashMode(String mode);

    void captureImage(String requestId, int width, int height, String format);

    void setScannerListener(ScannerViewHolder listener);
}
