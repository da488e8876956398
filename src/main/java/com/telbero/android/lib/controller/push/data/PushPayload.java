package com.telbero.android.lib.controller.push.data;

/**
 * A push notification with a Telbero payload.
 */
public final class PushPayload extends PushHandler {

    public final String notificationId;
    public final String link;
    public final String data;

    public PushPayload(String notificationId, String link, String data) {
        super(1);
        this.notificationId = notificationId;
        this.link = link;
        this.data = data;
    }
}
