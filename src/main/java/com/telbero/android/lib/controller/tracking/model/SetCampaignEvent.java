package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents a campaign url.
 */
public final class SetCampaignEvent extends TrackingEvent {

    public String url;

    public SetCampaignEvent(final int trackerId, final String url, final Map<String, Object> customTrackingData, final
            Map<String, Object> flags) {
        super(trackerId, customTrackingData, flags);
        this.url = url;
    }
}
