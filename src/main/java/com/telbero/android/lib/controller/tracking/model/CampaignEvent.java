package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents an app open from a push notification.
 */
public final class CampaignEvent extends TrackingEvent {

    public CampaignEvent(final int type, final Map<String, Object> customTrackingData, final Map<String, Object>
            flags) {
        super(type, customTrackingData, flags);
    }
}
