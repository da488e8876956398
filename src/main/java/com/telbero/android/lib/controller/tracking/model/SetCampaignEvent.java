package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents a campaign url.
 */
public final class SetCampaignEvent extends TrackingEvent {

    public String url;

    public SetCampaignEvent(final int type, final String url, final Map<String, Object> customTrackingData, final
            Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.url = url;
    }
}
