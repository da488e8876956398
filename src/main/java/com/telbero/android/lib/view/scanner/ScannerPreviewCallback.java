package com.telbero.android.lib.view.scanner;

/**
 * Camera results for the scanner.
 */
public interface ScannerPreviewCallback {
    void onAutoFocusFinished();

    /**
     * @param data the JPEG data of a taken picture
     */
    void onImageCaptured(byte[] data);
}
