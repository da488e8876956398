package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents a custom event.
 */
public final class CustomEvent extends TrackingEvent {

    public String category;
    public String action;
    public String label;
    public String value;

    public CustomEvent(final int type, final String category, final String action, final String label, final
            String value, final Map<String, Object> customTrackingData, final Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }
}
