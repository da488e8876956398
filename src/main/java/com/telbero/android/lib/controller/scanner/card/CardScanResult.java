package com.telbero.android.lib.controller.scanner.card;

import io.card.payment.CreditCard;

/**
 * A scanned card.
 */
public final class CardScanResult {

    public final CreditCard creditCard;

    public CardScanResult(CreditCard creditCard) {
        this.creditCard = creditCard;
    }
}
