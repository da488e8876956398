package com.telbero.android.lib.controller.scanner.card;

import android.graphics.Bitmap;

import io.card.payment.DetectionInfo;

/**
 * A frame in which a card was recognised: the card image and the detection.
 */
public final class FrameMetaData {

    public Bitmap bitmap;

    public DetectionInfo detectionInfo;
}
