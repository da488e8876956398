/*
 * Carries one order for tracking: id, currency, net and gross totals, shipping, tax, discount,
 * payment details, coupon and product list. The constructor stores each value as given, without
 * checks, and passes the type and both maps to TrackingEvent.
 */
package com.telbero.android.lib.controller.tracking.model;

import java.util.List;
import java.util.Map;

/**
 * A wrapper class that represents an order.
 */
public final class OrderEvent extends TrackingEvent {

    public String orderId;
    private String currency;
    public Double netTotal;
    public Double grossTotal;
    private Double shipping;
    private Double tax;
    public String paymentMethod;
    public String couponCode;
    public List<ProductItem> items;
    private Double discount;
    private Boolean paymentInfoAvailable;

    /**
     * Parameter order differs from field order, with discount before paymentMethod and
     * paymentInfoAvailable before items, so callers must follow this list.
     */
    public OrderEvent(final int type, final String orderId, final String currency, final Double netTotal, final Double grossTotal,
                      final Double shipping, final Double tax, final Double discount, final String paymentMethod, final String couponCode,
                      final Boolean paymentInfoAvailable, final List<ProductItem> items, final Map<String, Object> customTrackingData,
                      final Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.orderId = orderId;
        this.currency = currency;
        this.netTotal = netTotal;
        this.grossTotal = grossTotal;
        this.shipping = shipping;
        this.tax = tax;
        this.discount = discount;
        this.paymentMethod = paymentMethod;
        this.couponCode = couponCode;
        this.paymentInfoAvailable = paymentInfoAvailable;
        // The list reference itself is kept, so later changes to the caller's list show in this
        // event.
        this.items = items;
    }
}
