package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents a login.
 */
public final class LoginEvent extends TrackingEvent {

    public String method;

    public LoginEvent(final int type, final String method, final Map<String, Object> customTrackingData, final
            Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.method = method;
    }
}
