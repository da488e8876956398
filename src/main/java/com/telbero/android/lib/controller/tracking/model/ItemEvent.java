/*
 * Holds one item's content type, price and content id for tracking. The event type, custom
 * tracking data and flags are passed unchanged to the TrackingEvent constructor.
 */
package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class to represent an Item.
 */
public final class ItemEvent extends TrackingEvent {

    private String contentType;
    private Double price;
    private String contentId;

    public ItemEvent(final int type, final String contentType, final Double price, final String
            contentId, final Map<String, Object> customTrackingData, final Map<String, Object>
            flags) {
        super(type, customTrackingData, flags);
        this.contentType = contentType;
        this.price = price;
        this.contentId = contentId;
    }
}
