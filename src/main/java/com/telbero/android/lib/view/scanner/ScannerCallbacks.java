package com.telbero.android.lib.view.scanner;

/**
 * The scanner as its fragment drives it.
 */
public interface ScannerCallbacks {
    void attachPreview(SGCameraPreview preview);

    void startPreview();

    void pausePreview();

    void releasePreview();
}
