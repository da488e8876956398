package com.telbero.android.lib.controller.scanner.card;

/**
 * Options of a {@link CardDetector}.
 */
public final class CardDetectorOptions {

    final CardDetectionListener listener;

    public FrameListener frameListener;

    /**
     * Whether frames with a recognised card go to the frame listener.
     */
    public boolean captureFrames;

    public CardDetectorOptions(CardDetectionListener listener) {
        this.listener = listener;
    }
}
