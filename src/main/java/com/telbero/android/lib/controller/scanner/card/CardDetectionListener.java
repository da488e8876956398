package com.telbero.android.lib.controller.scanner.card;

import io.card.payment.CardScanner;

/**
 * Receives the card detector's guide frame, detection results and focus requests.
 */
public interface CardDetectionListener extends io.card.payment.a_2 {
    void updateGuideFrame(CardScanner scanner);

    void triggerAutoFocus();
}
