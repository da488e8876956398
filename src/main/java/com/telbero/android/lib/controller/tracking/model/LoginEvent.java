package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents a login.
 */
public final class LoginEvent extends TrackingEvent {

    public String method;

    public LoginEvent(final int trackerId, final String method, final Map<String, Object> customTrackingData, final
            Map<String, Object> flags) {
        super(trackerId, customTrackingData, flags);
        this.method = method;
    }
}
