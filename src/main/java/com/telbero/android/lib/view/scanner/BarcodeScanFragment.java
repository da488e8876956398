package com.telbero.android.lib.view.scanner;

/**
 * The barcode scanner's page.
 */
public final class BarcodeScanFragment extends ScannerFragment {

    /**
     * Sends a recognised barcode to the page.
     */
    public void onBarcodeResult(String format, String content) {
        getWebView().getEventCallHelper().notifyScannerDidScan(format, content);
    }
}
