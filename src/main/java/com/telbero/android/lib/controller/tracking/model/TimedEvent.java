/*
 * Holds a timed event's category, action, label and interval, which as a Long may be null. The
 * event type, custom tracking data and flags go unchanged to the TrackingEvent constructor.
 */
package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents a Timed Event.
 */
public final class TimedEvent extends TrackingEvent {
    public String category;
    public String action;
    public String label;
    public Long interval;


    public TimedEvent(final int type, final String category, final String action, final String label, final Long
            interval, final Map<String, Object> customTrackingData, final Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.category = category;
        this.action = action;
        this.label = label;
        this.interval = interval;
    }
}
