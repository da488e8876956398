package com.telbero.android.lib.controller.push.data;

/**
 * A push notification waiting to be handled once the app has started.
 */
public abstract class PushHandler {

    /**
     * 1 for a notification with a Telbero payload, 2 for a Facebook notification.
     */
    public final int type;

    protected PushHandler(int type) {
        this.type = type;
    }
}
