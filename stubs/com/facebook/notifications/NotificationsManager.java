/*
 * Stand-in for the Facebook in-app notifications library (com.facebook.notifications.NotificationsManager): keeps
 * the cards it was asked to present.
 */
package com.facebook.notifications;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NotificationsManager {

    public static final List<Bundle> presentedCards = Collections.synchronizedList(new ArrayList<Bundle>());

    public static boolean canPresentCard(Bundle notification) {
        return notification.containsKey("fb_push_card");
    }

    public static void presentCard(Activity activity, Bundle notification) {
        presentedCards.add(notification);
    }
}
