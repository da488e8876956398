package com.telbero.android.lib.controller.scanner.card;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;

import io.card.payment.DetectionInfo;

/**
 * Makes the tracker that passes every detection result to the listener.
 */
public final class CardProcessorFactory implements MultiProcessor.Factory<DetectionInfo> {

    private final CardDetectionListener listener;

    public CardProcessorFactory(CardDetectionListener listener) {
        this.listener = listener;
    }

    @Override
    public Tracker<DetectionInfo> create(DetectionInfo info) {
        return new Tracker<DetectionInfo>() {
            @Override
            public void onNewItem(int id, DetectionInfo item) {
                listener.onDetectionUpdate(item);
            }

            @Override
            public void onUpdate(Detector.Detections<DetectionInfo> detections, DetectionInfo item) {
                listener.onDetectionUpdate(item);
            }
        };
    }
}
