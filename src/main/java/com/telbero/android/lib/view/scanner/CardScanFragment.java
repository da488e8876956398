package com.telbero.android.lib.view.scanner;

import android.graphics.Rect;

import com.telbero.android.lib.controller.scanner.card.CardScanResult;
import com.telbero.android.lib.controller.scanner.card.FrameMetaData;

import io.card.payment.DetectionInfo;

/**
 * The card scanner's page.
 */
public final class CardScanFragment extends ScannerFragment {

    /**
     * Card scanning cannot run on this device: tells the page.
     */
    public void prepareLayout() {
        getWebView().getEventCallHelper().notifyCreditCardScannerNotSupported();
    }

    /**
     * Sends the guide frame and what was found of a card in it to the page.
     */
    public void onDetectionUpdate(Rect guideFrame, DetectionInfo info) {
        if (guideFrame != null) {
            getWebView().getEventCallHelper().notifyScannerDidChangeCardGuide(guideFrame, info);
        }
    }

    /**
     * Sends a scanned card with its image to the page.
     */
    public void onImageCaptured(FrameMetaData frame, String imageBase64, int width, int height) {
        getWebView().getEventCallHelper().notifyScannerDidScanCard(new CardScanResult(frame.detectionInfo.detectedCard),
            imageBase64, width, height);
    }
}
