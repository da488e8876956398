/*
 * Holds the content type, category, content id and event name of a share for tracking.
 */
package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents the share event.
 */
public final class ShareEvent extends TrackingEvent {

    public String contentType;
    public String category;
    public String contentId;
    public String eventName;


    /**
     * Values are stored as given with no null checks, and the type and both maps go to
     * TrackingEvent.
     */
    public ShareEvent(final int type, final String contentType, final String category, final String contentId,
                      final String eventName, final Map<String, Object> customTrackingData, final Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.contentType = contentType;
        this.category = category;
        this.contentId = contentId;
        this.eventName = eventName;
    }
}
