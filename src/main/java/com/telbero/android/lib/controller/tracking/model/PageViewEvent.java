package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents a page view.
 */
public final class PageViewEvent extends TrackingEvent {

    public String contentType;
    public String contentId;
    public String contentName;

    public PageViewEvent(final int type, final String contentType, final String contentId, final String
            contentName, final Map<String, Object> customTrackingData, final Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.contentType = contentType;
        this.contentId = contentId;
        this.contentName = contentName;
    }
}
