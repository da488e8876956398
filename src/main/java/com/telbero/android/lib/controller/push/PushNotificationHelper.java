package com.telbero.android.lib.controller.push;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.notifications.NotificationsManager;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.push.data.PushBundle;
import com.telbero.android.lib.controller.push.data.PushHandler;
import com.telbero.android.lib.controller.push.data.PushPayload;

/**
 * Opens a Telbero url, which may be invoked by the user clicking on a push notification.
 */
public final class PushNotificationHelper {

    public static String pendingPushId;
    public PushHandler pushHandler;
    public String tag = this.getClass().getSimpleName();

    /**
     * Called, if the user clicks on a push notification with Telbero URL.
     *
     * @param payload The notification payload.
     */
    public void openNotification(final PushPayload payload) {
        Logger.debug(tag, "open push notification with notificationId: " + payload.notificationId + " link: "
            + payload.link);
        // Passes the link, data and id on to the activity's handler. A payload with neither link
        // nor id is logged there and ignored.
        TelberoApp.getActivity().controllers.pushMessageHandler.handlePush(payload.link, payload.data,
            payload.notificationId);
    }

    /**
     * Logs the opening of a push notification and presents its Facebook card.
     *
     * @param _pushbundle the notification bundle contains the notification payload.
     */
    public static void logOpenEvent(final PushBundle _pushbundle) {
        // Both calls read the same raw bundle: first the open is logged to Facebook app events,
        // then the card is presented on the current activity.
        AppEventsLogger.newLogger(SGAbstractApplication.getContext())
            .logPushNotificationOpen(_pushbundle.bundle);
        NotificationsManager
            .presentCard(TelberoApp.getActivity(), _pushbundle.bundle);
    }
}
