package com.telbero.android.lib.controller.push;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.StringResources;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.controller.event.EventNames;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles an incoming push message.
 */
public final class PushMessageHandler implements CommandExecutor {

    protected String tag = this.getClass().getSimpleName();
    public String notificationId;

    public SGInterjectionOverlay overlay = null;

    /**
     * Set to false when an id-only push shows the overlay and never set back to true in this
     * class. While it stays false, further id-only pushes are only logged.
     */
    public boolean overlayAvailable = true;

    /**
     * Sets the payload of a push notfiction.
     * If the overlay is available the content will be displayed.
     * Depending on emitted events (makeAppReady) the push container will be triggerd
     * to trigger a js event.
     *
     * @param pushLink the link of the push message
     * @param pushdata the data of the push message
     * @param pushId a push id used for the next request (depends on the next request)
     *               may use payload instead.
     */
    public final void handlePush(final String pushLink, final String pushdata, final String pushId) {
        // If payload does not contain a valid link or id, return
        if (pushLink == null && pushId == null) {
            // At least a link or an id is needed; data alone is dropped.
            Logger.error(tag, "link and notificationId are null. Return");
            return;
        }
        // If link is available and makeAppReady events are set, emit them
        if (pushLink != null
                && TelberoApp.getActivity().controllers.eventBroadcaster
                        .hasViews(EventNames.openPushNotificationEvent)) {
            // Set notificationId as link if not available, yet
            String id = pushId != null ? pushId : pushLink;
            // Prepare the event
            JSONArray pushMessagePayload = new JSONArray();
            // The event payload is a one-element array holding data, link and notificationId. The
            // id falls back to the link, so listeners always get an id.
            JSONObject pushMessageValue = new JSONObject();
            try {
                pushMessageValue.put(PushConstants.KEY_DATA, pushdata);
                if (null != pushLink) {
                    pushMessageValue.put(PushConstants.KEY_LINK, pushLink);
                }
                if (null != id) {
                    pushMessageValue.put(PushConstants.KEY_NOTIFICATION_ID, id);
                }
            } catch (final JSONException e) {
                // A failed put is only printed, and the partly filled object is still broadcast.
                e.printStackTrace();
            }
            pushMessagePayload.put(pushMessageValue);
            // Emit it to registered contexts
            TelberoApp.getActivity().controllers
                    .eventBroadcaster.broadcast(EventNames.openPushNotificationEvent, pushMessagePayload);
            // If no event registered and id is available
        } else if (pushId != null) {
            // Show overlay, but only once
            if (overlayAvailable) {
                // Cleared before the overlay and server request, so a push arriving meanwhile goes
                // to the warning branch instead of opening a second overlay.
                overlayAvailable = false;
                overlay = TelberoApp.getActivity().getInterjectionOverlay();
                overlay.setInterjectionText(
                        TelberoApp.stringResources
                                .getString(StringResources.pushIsLoading)
                );
                overlay.show();

                // Keep push id for finish interjection request
                notificationId = pushId;

                // Request actual payload
                TelberoApp.serverConnector
                        .requestPushMessage(pushId, pushLink);
            } else {
                Logger.warn(tag,
                        "Another push message is in progress. "
                                + "Cannot handle this one : " + pushId);
            }
        }
    }
}
