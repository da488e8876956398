/*
 * Stand-in for card.io's detection callback interface: receives what each frame showed.
 */
package io.card.payment;

public interface DetectionListener {
    void onDetectionUpdate(DetectionInfo info);
}
