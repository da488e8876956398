package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents an event which is called when a user successfully added payment information.
 */
public final class PaymentInfoEvent extends TrackingEvent {
    /**
     * Whether the payment information has been stored successfully.
     */
    public Boolean mSuccess;

    public PaymentInfoEvent(final int trackerId, final Boolean success, final Map<String, Object>
            customTrackingData, final Map<String, Object> flags) {
        super(trackerId, customTrackingData, flags);
        mSuccess = success;
    }
}
