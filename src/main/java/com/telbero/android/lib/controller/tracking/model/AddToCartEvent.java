package com.telbero.android.lib.controller.tracking.model;

import java.util.List;
import java.util.Map;

/**
 * A model class that represents an add-to-cart event.
 */
public final class AddToCartEvent extends TrackingEvent {

    public List<ProductItem> items;
    public String position;
    public List<Object> customDimensions;
    public List<Object> customMetrics;

    public AddToCartEvent(final int type, final List<ProductItem> items, final String position, final
            List<Object> customDimensions, final List<Object> customMetrics, final Map<String, Object>
            customTrackingData, final Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.items = items;
        this.position = position;
        this.customDimensions = customDimensions;
        this.customMetrics = customMetrics;
    }
}
