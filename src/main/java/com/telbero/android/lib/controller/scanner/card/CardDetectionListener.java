package com.telbero.android.lib.controller.scanner.card;

import io.card.payment.CardScanner;

/**
 * Receives the card detector's guide frame, detection results and focus requests.
 */
public interface CardDetectionListener extends io.card.payment.DetectionListener {
    void updateGuideFrame(CardScanner scanner);

    void triggerAutoFocus();
}
