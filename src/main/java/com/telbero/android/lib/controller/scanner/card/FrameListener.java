package com.telbero.android.lib.controller.scanner.card;

/**
 * Receives the frames in which a card was recognised.
 */
public interface FrameListener {
    void onFrameCaptured(FrameMetaData frame);
}
