package com.telbero.android.lib.controller.scanner;

/**
 * The scanner the activity shows (barcode or card) and the holder of its state.
 */
public final class RecognitionController {

    public ScannerController scanner;

    public ScannerViewHolder listener;

    /**
     * Sets the image capturing mode (on | off) of the current scanner.
     */
    public void setScanMode(String mode) {
        if (scanner != null) {
            scanner.setScanMode(mode);
        }
    }
}
