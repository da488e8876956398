package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class that represents an invite or a like.
 */
public final class InviteEvent extends TrackingEvent {

    public String channel;
    public String message;
    public String recipient;
    public String subject;

    public InviteEvent(final int type, final String channel, final String message, final String recipient, final
            String subject, final Map<String, Object> customTrackingData, final Map<String, Object> flags) {
        super(type, customTrackingData, flags);
        this.channel = channel;
        this.message = message;
        this.recipient = recipient;
        this.subject = subject;
    }
}
