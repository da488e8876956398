package com.telbero.android.lib.controller.tracking.model;

import java.util.List;
import java.util.Map;

/**
 * A model class that represents an add-to-wishlist event.
 */
public final class AddToWishlistEvent extends TrackingEvent {

    public List<ProductItem> items;

    public AddToWishlistEvent(final int type, final List<ProductItem> items, final Map<String, Object>
            customTrackingData, final Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.items = items;
    }
}
