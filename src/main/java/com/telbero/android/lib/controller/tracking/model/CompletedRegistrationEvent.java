package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents a completed registration.
 */
public final class CompletedRegistrationEvent extends TrackingEvent {

    public String method;

    public CompletedRegistrationEvent(final int type, final String method, final Map<String, Object>
            customTrackingData, final Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.method = method;
    }
}
