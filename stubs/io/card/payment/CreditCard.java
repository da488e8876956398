/*
 * Stand-in for card.io's io.card.payment.CreditCard: a recognised card.
 */
package io.card.payment;

public class CreditCard {

    public String cardNumber;
    public int expiryMonth;
    public int expiryYear;

    public String getRedactedCardNumber() {
        if (cardNumber == null || cardNumber.length() <= 4) {
            return cardNumber;
        }
        return cardNumber.substring(0, cardNumber.length() - 4).replaceAll("\\d", "\u2022")
            + cardNumber.substring(cardNumber.length() - 4);
    }

    public CardType getCardType() {
        return CardType.fromCardNumber(cardNumber);
    }
}
