package com.telbero.android.lib.controller.push;

/**
 * Keys of the openPushNotification event data.
 */
public final class PushConstants {
    public static final String KEY_DATA = "data";
    public static final String KEY_LINK = "link";
    public static final String KEY_NOTIFICATION_ID = "notificationId";
}
