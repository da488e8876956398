/*
 * Stand-in for card.io's obfuscated detection callback interface (io.card.payment.a).
 */
package io.card.payment;

public interface a_2 {
    void a(DetectionInfo info);
}
