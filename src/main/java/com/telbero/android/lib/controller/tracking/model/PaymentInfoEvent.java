package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents an event which is called when a user successfully added payment information.
 */
public final class PaymentInfoEvent extends TrackingEvent {
    /**
     * Whether the payment information has been stored successfully.
     */
    public Boolean success;

    /**
     * success is a boxed Boolean, so it may be null as well as true or false. Nothing here checks
     * it.
     */
    public PaymentInfoEvent(final int type, final Boolean success, final Map<String, Object>
            customTrackingData, final Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.success = success;
    }
}
