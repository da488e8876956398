package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class to represent an event without any params, only flags are passed on.
 */
public final class SimpleEvent extends TrackingEvent {

    public SimpleEvent(final int type, final Map<String, Object>
            customTrackingData, final Map<String, Object> flags) {
        // The superclass always gets null as tracking data, whatever customTrackingData holds.
        super(type, null, flags);
    }

}
