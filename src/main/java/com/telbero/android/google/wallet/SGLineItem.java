package com.telbero.android.google.wallet;

/**
 * A line of the cart of a full wallet request; prices as decimal strings.
 */
public final class SGLineItem {

    public String description;
    public String quantity;
    public String unitPrice;
    public String totalPrice;
}
