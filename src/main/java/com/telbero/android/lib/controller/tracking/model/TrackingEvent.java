package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * Base of all tracking events: the event type, its custom parameters and its tracker restrictions.
 */
public abstract class TrackingEvent {

    public int type;
    public Map<String, Object> params;
    public Map<String, Object> flags;

    public TrackingEvent(final int type, final Map<String, Object> customTrackingData, final Map<String, Object> flags) {
        this.type = type;
        this.params = customTrackingData;
        this.flags = flags;
    }
}
