package com.telbero.android.lib.controller.scanner;

import android.util.SparseArray;

/**
 * Names of the barcode formats, by their Google vision format value.
 */
final class BarcodeFormats extends SparseArray<String> {

    BarcodeFormats() {
        put(1, "CODE_128");
        put(2, "CODE_39");
        put(4, "CODE_93");
        put(8, "CODABAR");
        put(16, "DATA_MATRIX");
        put(32, "EAN_13");
        put(64, "EAN_8");
        put(128, "ITF");
        put(256, "QR_CODE");
        put(512, "UPC_A");
        put(1024, "UPC_E");
        put(2048, "PDF417");
        put(4096, "AZTEC");
    }
}
