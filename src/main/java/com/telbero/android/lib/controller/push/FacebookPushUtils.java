package com.telbero.android.lib.controller.push;

import android.os.Bundle;

import com.facebook.notifications.NotificationsManager;

/**
 * This is a helper class which containing facebook push notification related utils methods.
 */
public final class FacebookPushUtils {

    /**
     * @param data The bundle which needs to be checked if it is from type of
     * Facebook.
     *
     * @return Whether the bundle is from type of facebook.
     */
    public static boolean isFacebookPush(final Bundle data) {
        // The null check comes first, so a missing bundle reports false without reaching
        // NotificationsManager.
        return data != null && NotificationsManager.canPresentCard(data);
    }
}
