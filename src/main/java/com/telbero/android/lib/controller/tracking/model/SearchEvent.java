package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents a search.
 */
public final class SearchEvent extends TrackingEvent {

    public String query;
    public Boolean resultsFound;
    public String category;
    public Double hits;

    public SearchEvent(final int type, final String query, final Boolean resultsFound, final String category,
            final Double hits, final Map<String, Object> customTrackingData, final Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.query = query;
        this.resultsFound = resultsFound;
        this.category = category;
        this.hits = hits;
    }
}
