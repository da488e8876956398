package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents an initiated checkout.
 */
public final class InitiatedCheckoutEvent extends TrackingEvent {

    public Double netTotal;
    public Double grossTotal;
    public String paymentMethod;
    public String currency;
    public Double tax;
    public Boolean paymentInfoAvailable;
    public String couponCode;

    public InitiatedCheckoutEvent(final int type, final Double netTotal, final Double grossTotal, final String
            paymentMethod, final String currency, final Double tax, final Boolean paymentInfoAvailable, final String
            couponCode, final Map<String, Object> customTrackingData, final Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.netTotal = netTotal;
        this.grossTotal = grossTotal;
        this.paymentMethod = paymentMethod;
        this.currency = currency;
        this.tax = tax;
        this.paymentInfoAvailable = paymentInfoAvailable;
        this.couponCode = couponCode;
    }
}
