/*
 * Holds the registered trackers by name and routes tracking calls to them, while keeping a replay
 * buffer for early events. For 180 seconds after construction buffering is on: events passed to
 * bufferEvent are kept, and each tracker registered in that window has every kept event replayed
 * to it. A BufferExpiryTask then turns buffering off and cancels the timer. After that, new events
 * are not kept and newly registered trackers get no replay. trackTimedEvent shows the live path:
 * it buffers the event, then sends it at once to the trackers chosen by
 * TrackingUtils.filterTrackers.
 */
package com.telbero.android.lib.controller.c;

import com.telbero.android.lib.analytics.AnalyticsEventType;
import static com.telbero.android.lib.analytics.AnalyticsEventType.*;
import com.telbero.android.lib.controller.tracking.model.AddToCartEvent;
import com.telbero.android.lib.controller.tracking.model.AddToWishlistEvent;
import com.telbero.android.lib.controller.tracking.model.CampaignEvent;
import com.telbero.android.lib.controller.tracking.model.CompletedRegistrationEvent;
import com.telbero.android.lib.controller.tracking.model.CustomEvent;
import com.telbero.android.lib.controller.tracking.model.EventTimer;
import com.telbero.android.lib.controller.tracking.model.InitiatedCheckoutEvent;
import com.telbero.android.lib.controller.tracking.model.InviteEvent;
import com.telbero.android.lib.controller.tracking.model.LoginEvent;
import com.telbero.android.lib.controller.tracking.model.OrderEvent;
import com.telbero.android.lib.controller.tracking.model.PageViewEvent;
import com.telbero.android.lib.controller.tracking.model.PaymentInfoEvent;
import com.telbero.android.lib.controller.tracking.model.SearchEvent;
import com.telbero.android.lib.controller.tracking.model.SetCampaignEvent;
import com.telbero.android.lib.controller.tracking.model.ShareEvent;
import com.telbero.android.lib.controller.tracking.model.TimedEvent;
import com.telbero.android.lib.controller.tracking.model.TrackingEvent;
import com.telbero.android.lib.controller.tracking.tracker.BaseTracker;
import com.telbero.android.lib.controller.tracking.facebook.FacebookTracker;
import com.telbero.android.lib.controller.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * <p>
 * Helper class for different EventProvider which hold references for the initialized tracker.
 * </p>
 */
public final class TrackerManager {

    public String tag = getClass().getSimpleName();
    /**
     * Starts true and is switched to false from the timer's thread by BufferExpiryTask; nothing in
     * this class sets it back to true.
     */
    public boolean buffering = true;
    /**
     * Buffer window in seconds; the constructor schedules expiry at 180 * 1000 = 180000 ms, three
     * minutes after construction.
     */
    private long bufferSeconds = 180;
    /**
     * Entries are never removed, so every tracker registered while buffering replays the whole
     * list, including events already sent live to earlier trackers.
     */
    private List<TrackingEvent> bufferedEvents = new ArrayList<>();
    public Map<String, BaseTracker> trackers = new HashMap<>();
    /**
     * Collections.synchronizedMap locks single calls such as get and put, but iterating over the
     * map still needs a synchronized block on it.
     */
    public Map<String, EventTimer> timings = Collections.synchronizedMap(new HashMap<String, EventTimer>());
    /**
     * Package-private so BufferExpiryTask can cancel it.
     */
    Timer bufferTimer = new Timer();

    public TrackerManager() {
        // One-shot schedule: the task fires once after bufferSeconds, and it cancels this timer
        // itself.
        bufferTimer.schedule(new BufferExpiryTask(this), bufferSeconds * 1000);
    }

    public void bufferEvent(TrackingEvent event) {
        // Once buffering has ended the event is discarded here; the live dispatch is the caller's
        // job, as in trackTimedEvent.
        if (buffering) {
            bufferedEvents.add(event);
        }
    }

    /**
     * Adds tracker to this manager and trigger tracking out for any buffered events
     *
     * @param name    name of tracker as given in confuguration map
     * @param tracker to register
     */
    public final void registerTracker(String name, BaseTracker tracker) {
        // A second tracker under the same name replaces the first in the map, and the replay below
        // still runs for the new one.
        trackers.put(name, tracker);

        if (buffering) {
            Logger.debug(tag, "Log buffered events on tracking service -> " + tracker.trackerId);

            // Replay goes only to the tracker being registered, in buffered order; each event is
            // checked only against that tracker's own enable flag, not against any restrictions
            // the event carries.
            for (int i = 0; i < bufferedEvents.size(); i++) {
                TrackingEvent event = bufferedEvents.get(i);
                // Null entries are skipped rather than dispatched.
                if (event == null) {
                    continue;
                }

                // Each case casts to the class matching event.type; an event whose type and class
                // disagree throws ClassCastException, which leaves registerTracker with the
                // tracker already in the map and the remaining events not replayed. LIKE and
                // INVITE both carry an InviteEvent.
                switch (event.type) {
                    case LIKE:
                        InviteEvent likeEvent = (InviteEvent) event;
                        // When a tracker's flag for the type is off, the event is logged and
                        // skipped for this tracker only; the same pattern repeats in every case
                        // below.
                        if (tracker.likeEnabled) {
                            tracker.trackLike(likeEvent.channel, likeEvent.message, likeEvent.recipient, likeEvent.subject, likeEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'like' event.", true);
                        }
                        break;
                    case INVITE:
                        InviteEvent inviteEvent = (InviteEvent) event;
                        if (tracker.inviteEnabled) {
                            tracker.trackInvite(inviteEvent.channel, inviteEvent.message, inviteEvent.recipient, inviteEvent.subject, inviteEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    "does not track 'invite' event.", true);
                        }
                        break;
                    case SHARE:
                        ShareEvent shareEvent = (ShareEvent) event;
                        if (tracker.shareEnabled) {
                            tracker.trackShare(shareEvent.contentType, shareEvent.category, shareEvent.contentId, shareEvent.eventName, shareEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'share' event.", true);
                        }
                        break;
                    case ADDED_PAYMENT_INFO:
                        PaymentInfoEvent paymentInfoEvent = (PaymentInfoEvent) event;
                        if (tracker.addedPaymentInfoEnabled) {
                            tracker.trackAddPaymentInfo(paymentInfoEvent.success, paymentInfoEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'addedPaymentInfo' event.", true);
                        }
                        break;
                    case ADD_TO_CART:
                        AddToCartEvent addToCartEvent = (AddToCartEvent) event;
                        if (tracker.addToCartEnabled) {
                            tracker.trackAddToCart(addToCartEvent.items, addToCartEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'addToCart' event.", true);
                        }
                        break;
                    case ADD_TO_WISHLIST:
                        AddToWishlistEvent addToWishlistEvent = (AddToWishlistEvent) event;
                        if (tracker.addToWishlistEnabled) {
                            tracker.trackAddToWishlist(addToWishlistEvent.items, addToWishlistEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'addToWishlist' event.", true);
                        }
                        break;
                    case COMPLETED_REGISTRATION:
                        CompletedRegistrationEvent completedRegistrationEvent = (CompletedRegistrationEvent) event;
                        if (tracker.completedRegistrationEnabled) {
                            tracker.trackCompletedRegistration(completedRegistrationEvent.method, completedRegistrationEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'completedRegistration' event.", true);
                        }
                        break;
                    case INITIATED_CHECKOUT:
                        InitiatedCheckoutEvent initiatedCheckoutEvent = (InitiatedCheckoutEvent) event;
                        if (tracker.initiateCheckoutEnabled) {
                            tracker.trackInitiateCheckout(initiatedCheckoutEvent.netTotal, initiatedCheckoutEvent.grossTotal, initiatedCheckoutEvent.paymentMethod, initiatedCheckoutEvent.currency, initiatedCheckoutEvent.tax, initiatedCheckoutEvent.paymentInfoAvailable, initiatedCheckoutEvent.couponCode, initiatedCheckoutEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track  'initiatedCheckout' event.", true);
                        }
                        break;
                    case LOGIN:
                        LoginEvent loginEvent = (LoginEvent) event;
                        if (tracker.loginEnabled) {
                            tracker.trackLogin(loginEvent.method, loginEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'like' event.", true);
                        }
                        break;
                    case OPENED_FROM_PUSH_NOTIFICATION:
                        CampaignEvent campaignEvent = (CampaignEvent) event;
                        if (tracker.openedFromPushNotificationEnabled) {
                            tracker.trackOpenedFromPushNotification(campaignEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'like' event.", true);
                        }
                        break;
                    case PAGE_VIEW:
                        PageViewEvent pageViewEvent = (PageViewEvent) event;
                        if (tracker.pageViewEnabled) {
                            tracker.trackContentView(pageViewEvent.contentType, pageViewEvent.contentId, pageViewEvent.contentName, pageViewEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'pageView' event.", true);
                        }
                        break;
                    case PURCHASE:
                        OrderEvent orderEvent = (OrderEvent) event;
                        if (tracker.purchaseEnabled) {
                            tracker.trackPurchase(orderEvent.orderId, orderEvent.netTotal, orderEvent.grossTotal, orderEvent.paymentMethod, orderEvent.couponCode, orderEvent.items, orderEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'purchase' event.", true);
                        }
                        break;
                    case SEARCH:
                        SearchEvent searchEvent = (SearchEvent) event;
                        if (tracker.searchEnabled) {
                            tracker.trackSearch(searchEvent.query, searchEvent.resultsFound, searchEvent.category, searchEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'search' event.", true);
                        }
                        break;
                    case CUSTOM_EVENT:
                        CustomEvent customEvent = (CustomEvent) event;
                        if (tracker.customEventEnabled) {
                            tracker.trackCustomEvent(customEvent.category, customEvent.action, customEvent.label, customEvent.value, customEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'customEvent' event.", true);
                        }
                        break;
                    case TIMED_EVENT:
                        TimedEvent timedEvent = (TimedEvent) event;
                        if (tracker.timedEventEnabled) {
                            tracker.trackTimedEvent(timedEvent.category, timedEvent.action, timedEvent.label, timedEvent.interval, timedEvent.params);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'userTiming' event.", true);
                        }
                        break;
                    case SET_CAMPAIGN:
                        SetCampaignEvent setCampaignEvent = (SetCampaignEvent) event;
                        if (tracker.campaignEnabled) {
                            tracker.trackUrl(setCampaignEvent.url);
                        } else {
                            Logger.info(tag, "Tracker: " + tracker.trackerId +
                                    " does not track 'setCampaignWithUrl' event.", true);
                        }
                        break;
                    // Event types with no case here are skipped during replay.
                    default:
                        break;
                }
            }
        } else {
            // A tracker registered after the window receives only events tracked from now on.
            Logger.debug(tag, "TrackingService '" + tracker.trackerId + "' will not get buffered events.", true);
        }
    }

    /**
     * Creates a new FacebookTracker instance and register it with specified name
     *
     * @param name      name of tracker
     * @param debugMode debug flag passed to the tracker
     * @param config    optional configuration map
     */
    public final void initFacebookTracker(String name, Boolean debugMode, Map<String, Object> config) {
        Logger.info(tag, "initialize facebook tracker.", true);

        // A null from createInstance is treated as meaning a Facebook tracker already exists, so
        // nothing is registered. A non-null tracker goes through registerTracker and so gets the
        // buffered replay while buffering is on.
        FacebookTracker tracker = FacebookTracker.createInstance(name, debugMode, config);
        if (tracker != null) {
            registerTracker(name, tracker);
        } else {
            Logger.error(tag, "FacebookTracker is initialized already. No new tracker will be initialized for identifier -> "
                    + name, true);
        }
    }


    /**
     * Update the given tracker with new EventFilters
     *
     * @param trackerName name of tracker
     * @param config      config map with eventFilters
     */
    public final void updateTrackerConfig(String trackerName, Map<String, Object> config) {
        BaseTracker tracker = trackers.get(trackerName);
        if (tracker != null) {
            // A null or empty config is rejected with an error log instead of being applied, so
            // applyEventFilters is not called and the tracker is left unchanged.
            if (config != null && config.size() != 0) {
                tracker.applyEventFilters(config);
            } else {
                Logger.error(tag, "Config map is null or has size of 0 for tracker: " + trackerName);
            }
        } else {
            Logger.error(tag, "No tracker is found for given name: " + trackerName, true);
        }
    }

    public final void trackTimedEvent(String category, String action, String label, Long interval, Map<String, Object> params, Map<String, Object> restrictions) {
        // Buffering comes first and does nothing after the window closes; the live dispatch below
        // runs either way.
        bufferEvent(new TimedEvent(AnalyticsEventType.TIMED_EVENT, category, action, label, interval, params, restrictions));

        // restrictions uses the blacklist/trackers map format that filterTrackers reads; null
        // selects every registered tracker.
        List<BaseTracker> filteredTrackers = TrackingUtils.filterTrackers(this.trackers, restrictions);
        for (BaseTracker tracker : filteredTrackers) {
            // Each selected tracker is still checked against its own timedEventEnabled flag and
            // logs instead of tracking when it is off.
            if (tracker.timedEventEnabled) {
                tracker.trackTimedEvent(category, action, label, interval, params);
            } else {
                Logger.info(tag, "tracker: " + tracker.trackerId +
                        " does not track 'timedEvent' event.", true);
            }
        }
    }
}
