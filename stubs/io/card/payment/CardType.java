/*
 * Stand-in for card.io's io.card.payment.CardType, told from the number's prefix.
 */
package io.card.payment;

public enum CardType {
    AMEX("AmEx"), DISCOVER("Discover"), JCB("JCB"), MASTERCARD("MasterCard"), VISA("Visa"), UNKNOWN("Unknown");

    public final String name;

    CardType(String name) {
        this.name = name;
    }

    public static CardType fromCardNumber(String number) {
        if (number == null || number.isEmpty()) {
            return UNKNOWN;
        } else if (number.startsWith("34") || number.startsWith("37")) {
            return AMEX;
        } else if (number.startsWith("6011") || number.startsWith("65")) {
            return DISCOVER;
        } else if (number.startsWith("35")) {
            return JCB;
        } else if (number.matches("5[1-5].*|2[2-7].*")) {
            return MASTERCARD;
        }
        return number.startsWith("4") ? VISA : UNKNOWN;
    }
}
