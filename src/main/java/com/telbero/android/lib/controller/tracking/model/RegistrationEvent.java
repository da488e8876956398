package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents a user registration.
 */
public final class RegistrationEvent extends TrackingEvent {

    /**
     * How the registration was done.
     */
    private String registrationMethod;

    /**
     * registrationMethod is only stored, not checked, and may be null.
     */
    public RegistrationEvent(final int type, final String registrationMethod, final Map<String, Object>
            customTrackingData, final Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.registrationMethod = registrationMethod;
    }
}
