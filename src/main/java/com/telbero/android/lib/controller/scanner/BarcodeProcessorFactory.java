package com.telbero.android.lib.controller.scanner;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Makes a tracker per barcode in view; a barcode is reported once, when it comes into view.
 */
final class BarcodeProcessorFactory implements MultiProcessor.Factory<Barcode> {

    private final BarcodeListener listener;

    BarcodeProcessorFactory(BarcodeListener listener) {
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new Tracker<Barcode>() {
            @Override
            public void onNewItem(int id, Barcode item) {
                listener.onBarcodeDetected(item);
            }
        };
    }
}
