package com.telbero.android.lib.controller.scanner.card;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;

import io.card.payment.CardScanner;
import io.card.payment.DetectionInfo;

/**
 * Runs the card.io scanner on the camera frames. Each frame gives one detection result; a blurred frame asks
 * for an auto focus, and a frame with a recognised card goes to the frame listener with the card image.
 */
public final class CardDetector extends Detector<DetectionInfo> {

    /**
     * card.io's focus score below which the camera is refocused.
     */
    private static final float MIN_FOCUS_SCORE = 6f;

    private final CardDetectorOptions options;
    private CardScanner scanner;

    public CardDetector(CardDetectorOptions options) {
        this.options = options;
    }

    @Override
    public SparseArray<DetectionInfo> detect(Frame frame) {
        Frame.Metadata metadata = frame.getMetadata();
        if (scanner == null) {
            // card.io orientation: 1 portrait (the frame is turned a quarter), 3 landscape
            scanner = new CardScanner(metadata.getRotation() % 2 == 1 ? 1 : 3);
            options.listener.updateGuideFrame(scanner);
        }
        ByteBuffer buffer = frame.getGrayscaleImageData().duplicate();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);

        DetectionInfo info = new DetectionInfo();
        Bitmap card = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        scanner.nScanFrame(data, metadata.getWidth(), metadata.getHeight(), scanner.mFrameOrientation, info, card, true);
        if (info.focusScore < MIN_FOCUS_SCORE) {
            options.listener.triggerAutoFocus();
        }
        if (info.detected() && options.captureFrames && options.frameListener != null) {
            FrameMetaData captured = new FrameMetaData();
            captured.bitmap = card;
            captured.detectionInfo = info;
            options.frameListener.onFrameCaptured(captured);
        }
        SparseArray<DetectionInfo> items = new SparseArray<>();
        items.put(0, info);
        return items;
    }
}
