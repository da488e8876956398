package com.telbero.android.lib.controller.scanner;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Informed of each barcode that comes into view.
 */
public interface BarcodeListener {
    void onBarcodeDetected(Barcode barcode);
}
