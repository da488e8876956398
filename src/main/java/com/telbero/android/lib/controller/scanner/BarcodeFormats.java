package com.telbero.android.lib.controller.scanner;

import android.util.SparseArray;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Names of the barcode formats, by their Google vision format value.
 */
final class BarcodeFormats extends SparseArray<String> {

    BarcodeFormats() {
        put(Barcode.CODE_128, "CODE_128");
        put(Barcode.CODE_39, "CODE_39");
        put(Barcode.CODE_93, "CODE_93");
        put(Barcode.CODABAR, "CODABAR");
        put(Barcode.DATA_MATRIX, "DATA_MATRIX");
        put(Barcode.EAN_13, "EAN_13");
        put(Barcode.EAN_8, "EAN_8");
        put(Barcode.ITF, "ITF");
        put(Barcode.QR_CODE, "QR_CODE");
        put(Barcode.UPC_A, "UPC_A");
        put(Barcode.UPC_E, "UPC_E");
        put(Barcode.PDF417, "PDF417");
        put(Barcode.AZTEC, "AZTEC");
    }
}
