/*
 * Stand-in for card.io's io.card.payment.DetectionInfo: what one frame showed of a card.
 */
package io.card.payment;

public class DetectionInfo {

    public boolean topEdge;
    public boolean bottomEdge;
    public boolean leftEdge;
    public boolean rightEdge;
    public float focusScore;
    public CreditCard detectedCard;

    public boolean detected() {
        return topEdge && bottomEdge && leftEdge && rightEdge;
    }

    /**
     * @return whether to show the framing hints: no edge of a card is in the guide
     */
    public boolean showInstructions() {
        return !(topEdge || bottomEdge || leftEdge || rightEdge);
    }
}
