package com.telbero.android.lib.controller.event;

import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.model.WebEvent;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Passes a global event to all views which listen to the event.
 */

public final class EventBroadcaster {

    public String tag;

    public Map<String, List<SGWebView>> viewsByEvent;

    public EventBroadcaster() {
        super();
        tag = getClass().getSimpleName();

        viewsByEvent = new HashMap<>();
    }

    /**
     * Broadcasts an event.<br>
     * Sends the event to all views which listen to this event<br>
     * The event callback is fired for all views registered to this event.
     * @param eventName the name of the event. (e.g. 'openPushNotification')
     * @param responseData data which is passed with the event
     */
    public final  void broadcast(String eventName, JSONArray responseData) {
        Logger.debug(tag, "Broadcast event: " + eventName, true);
        WebEvent webEvent = new WebEvent(eventName, responseData);

        // Events with no registered views are dropped; nothing is kept for views that register
        // later.
        List<SGWebView> webViews = viewsByEvent.get(eventName);
        if (webViews != null) {
            for (SGWebView w : webViews) {
                // Every view gets the same WebEvent instance. It is queued on the view's helper,
                // not delivered within this call.
                w.getEventCallHelper().enqueueEvent(webEvent);
            }
        }
    }

    /**
     * Unregisters a view from all events.
     * @param view the view to unregister; null is ignored
     */
    public final void unregisterView(SGWebView view) {
        if (view != null) {
            // The view is removed from every event's list. remove() drops only the first match, so
            // a view registered twice for one event stays registered once.
            for (Map.Entry<String, List<SGWebView>> e : viewsByEvent.entrySet()) {

                List<SGWebView> views = e.getValue();
                // Emptied lists stay in the map, which is why hasViews checks the size as well as
                // null.
                if (views != null && views.remove(view)) {
                    Logger.debug(tag, "unregister view: '" + view.getUniqueId() + "' for event: " + e.getKey());
                }
            }
        }
    }

    /**
     * checks if someone is listening to the event 
     * @param eventName the name of the event
     * @return true, if someone is listening to this event
     */
    public final boolean hasViews(String eventName) {
        List<SGWebView> views = viewsByEvent.get(eventName);
        return views != null && views.size() > 0;
    }
}
