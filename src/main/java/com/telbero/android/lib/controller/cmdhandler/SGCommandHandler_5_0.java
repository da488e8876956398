/*
 * Turns JavaScript commands sent from a web view into page replacement and analytics work, taking
 * each command's arguments from the decoded request map. Most analytics commands follow one path:
 * read the fields, record a typed event on the shared TelberoApp.trackerManager with bufferEvent,
 * then loop over the trackers left after TrackingUtils.filterTrackers applies the request's
 * restrictions, calling each tracker whose per-event enabled flag is set and logging an info line
 * for the rest. The user-timing commands instead share state through trackerManager.timings, so a
 * start command must come before its end command under the same category, name and action. The
 * session and user-id commands only record their event.
 */
package com.telbero.android.lib.controller.cmdhandler;

import static com.telbero.android.lib.analytics.AnalyticsEventType.*;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.c.TrackerManager;
import com.telbero.android.lib.controller.c.TrackingUtils;
import com.telbero.android.lib.controller.tracking.model.AddToCartEvent;
import com.telbero.android.lib.controller.tracking.model.AddToWishlistEvent;
import com.telbero.android.lib.controller.tracking.model.PaymentInfoEvent;
import com.telbero.android.lib.controller.tracking.model.CompletedRegistrationEvent;
import com.telbero.android.lib.controller.tracking.model.CustomEvent;
import com.telbero.android.lib.controller.tracking.model.InitiatedCheckoutEvent;
import com.telbero.android.lib.controller.tracking.model.InviteEvent;
import com.telbero.android.lib.controller.tracking.model.PageViewEvent;
import com.telbero.android.lib.controller.tracking.model.OrderEvent;
import com.telbero.android.lib.controller.tracking.model.ProductItem;
import com.telbero.android.lib.controller.tracking.model.SearchEvent;
import com.telbero.android.lib.controller.tracking.model.SetCampaignEvent;
import com.telbero.android.lib.controller.tracking.model.SimpleEvent;
import com.telbero.android.lib.controller.tracking.model.RegistrationEvent;
import com.telbero.android.lib.controller.tracking.model.ItemEvent;
import com.telbero.android.lib.controller.tracking.model.ShareEvent;
import com.telbero.android.lib.controller.tracking.model.EventTimer;
import com.telbero.android.lib.controller.tracking.tracker.BaseTracker;
import com.telbero.android.lib.controller.tracking.facebook.FacebookTracker;
import com.telbero.android.lib.controller.command.definition.tracking.CommandBuilderKt;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * JavaScript commands received from the web view; each command has a matching _spec method.
 */
public class SGCommandHandler_5_0 extends SGCommandHandler_4_0 {
    /**
     * Read from the runtime class, so a subclass logs under its own simple name and not under this
     * class's name.
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * Each command here comes as a pair: a _spec method that returns a new spec object for that
     * command, and a handler that takes the command name, the decoded request map and the calling
     * web view. Every _spec method in this class ignores its command argument.
     */
    @Override
    public Object replacePage_spec(String command) {
        return new ReplacePageSpec();
    }

    /**
     * Loads src into the calling web view in place of the current page, passing title, preview
     * source and preview parameters along. A call with no web view is reported through the error
     * reporter. A call with no src is only logged as an error, and nothing is loaded.
     */
    @Override
    public void replacePage(String command, Map<String, Object> requestJson, SGWebView wv) {
        String src = (String) requestJson.get("src");
        requestJson.get("targetTab");
        String title = (String) requestJson.get("title");
        String previewSrc = (String) requestJson.get("previewSrc");
        // An absent flag counts as false, so the Boolean is unboxed only when the key is present.
        boolean nonUserInteractionViewChange = (requestJson.get("nonUserInteractionViewChange") != null &&
                (boolean) requestJson.get("nonUserInteractionViewChange"));

        Object previewParams = requestJson.get("previewParams");
        // The raw previewParams map is wrapped in a JSONObject for loadPage. When the key is
        // absent an empty JSONObject is passed instead, so loadPage never gets null here.
        JSONObject obj = previewParams != null ? new JSONObject((Map) previewParams) : new JSONObject();
        if (wv != null) {
            if (src != null) {
                // sendReplacePage runs before loadPage, so it still reads the web view's current
                // source through getmSrc rather than the new src.
                CommandBuilderKt.sendReplacePage(src, title, previewSrc, nonUserInteractionViewChange, wv != null ? wv.getmSrc() : null);
                SGActivityAbstract.loadPage(wv, src, title, previewSrc, obj, null, nonUserInteractionViewChange);
            } else {
                Logger.error(TAG, "The command 'replacePage' is not valid.");
            }

        } else {
            // A null web view is routed to the error reporter instead of the logger, so this case
            // is treated as more serious than a missing src.
            TelberoApp.errorReporter.report(TAG, "The command 'replacePage' can only be called from a WebView.", null, null);
        }
    }

    /**
     * Returns the spec object for analyticsAddFacebook.
     */
    public Object analyticsAddFacebook_spec(String command) {
        return new AnalyticsAddFacebookSpec();
    }

    /**
     * Registers a tracker under trackerName through the tracker manager, passing the net-price
     * flag and event configuration as received; either may be null. Without a trackerName nothing
     * is registered and an error is logged.
     */
    public void analyticsAddFacebook(String command, Map<String, Object> requestJson, SGWebView wv) {
        final String trackerName = (String) requestJson.get("trackerName");
        final Boolean useNetPrices = (Boolean) requestJson.get("useNetPrices");
        final Map configureEvents = (Map) requestJson.get("configureEvents");

        if (trackerName != null) {
            TelberoApp.trackerManager.initFacebookTracker(trackerName, useNetPrices, configureEvents);
        } else {
            Logger.error(TAG, "The command 'analyticsAddFacebook' is not valid.", true);
        }
    }

    public Object analyticsAddGoogle_spec(String command) {
        return new AnalyticsAddGoogleSpec();
    }

    /**
     * The command is accepted and has a spec, but its handler does nothing, so a page may send it
     * without effect or error.
     */
    public void analyticsAddGoogle(String command, Map<String, Object> requestJson, SGWebView wv) {
        //no-op
    }

    public Object analyticsConfigureTrackerEvents_spec(String command) {
        return new AnalyticsConfigureTrackerEventsSpec();
    }

    /**
     * Hands a new event configuration for the named tracker to the tracker manager. A missing
     * trackerName is logged as an error with the older command name 'analyticsConfigureTracker' in
     * the message.
     */
    public void analyticsConfigureTrackerEvents(String command, Map<String, Object> requestJson, SGWebView wv) {
        final String trackerName = (String) requestJson.get("trackerName");
        final Map configureEvents = (Map) requestJson.get("configureEvents");

        if (trackerName != null) {
            TelberoApp.trackerManager.updateTrackerConfig(trackerName, configureEvents);
        } else {
            Logger.error(TAG, "The command 'analyticsConfigureTracker' is not valid.", true);
        }
    }

    public Object analyticsEndBuffering_spec(String command) {
        return new AnalyticsEndBufferingSpec();
    }

    /**
     * Clears the shared buffering flag on the tracker manager; nothing in this class sets it back
     * to true.
     */
    public void analyticsEndBuffering(String command, Map<String, Object> requestJson, SGWebView wv) {
        TelberoApp.trackerManager.buffering = false;
    }

    public Object analyticsLogAddedPaymentInfo_spec(String command) {
        return new AnalyticsLogAddedPaymentInfoSpec();
    }

    /**
     * Buffers an added-payment-info event and forwards it to matching trackers. success is unboxed
     * for each tracker that has the event enabled, so the request must carry it whenever such a
     * tracker passes the filter.
     */
    public void analyticsLogAddedPaymentInfo(String command, Map<String, Object> requestJson, SGWebView wv) {
        Boolean success = (Boolean) requestJson.get("success");
        Map customParams = (Map) requestJson.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        // Buffering comes before dispatch, so the event is recorded even when the filter leaves no
        // tracker or no tracker has the event enabled.
        TelberoApp.trackerManager.bufferEvent(new PaymentInfoEvent(ADDED_PAYMENT_INFO, success, customParams, restrictions));

        // restrictions decides which registered trackers receive the event. The same map is stored
        // in the buffered event, so the buffered copy carries the same targeting as the direct
        // dispatch.
        for (BaseTracker tracker : TrackingUtils.filterTrackers(TelberoApp.trackerManager.trackers, restrictions)) {
            if (tracker.addedPaymentInfoEnabled) {
                tracker.trackAddPaymentInfo(Boolean.valueOf(success.booleanValue()), customParams);
            } else {
                Logger.info(TelberoApp.trackerManager.tag, "tracker: " + tracker.trackerId + " does not track 'addedPaymentInfo' event.", true);
            }
        }
    }

    public Object analyticsLogAddToCart_spec(String command) {
        return new AnalyticsLogAddToCartSpec();
    }

    /**
     * Only the product items and customParams reach the trackers. position, customDimensions and
     * customMetrics are kept only in the buffered AddToCartEvent.
     */
    public void analyticsLogAddToCart(String command, Map<String, Object> requestJson, SGWebView wv) {
        List items = (List) requestJson.get("items");
        String position = (String) requestJson.get("position");
        List customDimensions = (List) requestJson.get("customDimensions");
        List customMetrics = (List) requestJson.get("customMetrics");
        Map customParams = (Map) requestJson.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TrackerManager trackerManager = TelberoApp.trackerManager;
        // The raw item list is converted once, and the same ProductItem list is used for the
        // buffered event and for every tracker call.
        List<ProductItem> productItems = TrackingUtils.toEventList(items);
        trackerManager.bufferEvent(new AddToCartEvent(ADD_TO_CART, productItems, position, customDimensions, customMetrics, customParams, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
            if (tracker.addToCartEnabled) {
                tracker.trackAddToCart(productItems, customParams);
            } else {
                Logger.info(trackerManager.tag, "tracker: " + tracker.trackerId + " does not track 'addToCart' event.", true);
            }
        }
    }

    public Object analyticsLogAddToWishlist_spec(String command) {
        return new AnalyticsLogAddToWishlistSpec();
    }

    /**
     * Same flow as add-to-cart, with only items, customParams and restrictions read from the
     * request.
     */
    public void analyticsLogAddToWishlist(String command, Map<String, Object> requestJson, SGWebView wv) {
        List items = (List) requestJson.get("items");
        Map customParams = (Map) requestJson.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TrackerManager trackerManager = TelberoApp.trackerManager;
        List<ProductItem> productItems = TrackingUtils.toEventList(items);
        trackerManager.bufferEvent(new AddToWishlistEvent(ADD_TO_WISHLIST, productItems, customParams, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
            if (tracker.addToWishlistEnabled) {
                tracker.trackAddToWishlist(productItems, customParams);
            } else {
                Logger.info(trackerManager.tag, "tracker: " + tracker.trackerId + " does not track 'addToWishList' event.", true);
            }
        }
    }

    public Object analyticsLogCompletedRegistration_spec(String command) {
        return new AnalyticsLogCompletedRegistrationSpec();
    }

    /**
     * Records a completed registration with its method and passes the method and customParams to
     * each tracker that has the event enabled.
     */
    public void analyticsLogCompletedRegistration(String command, Map<String, Object> requestJson, SGWebView wv) {
        String registrationMethod = (String) requestJson.get("registrationMethod");
        Map customParams = (Map) requestJson.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TelberoApp.trackerManager.bufferEvent(new CompletedRegistrationEvent(COMPLETED_REGISTRATION, registrationMethod, customParams, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(TelberoApp.trackerManager.trackers, restrictions)) {
            if (tracker.completedRegistrationEnabled) {
                tracker.trackCompletedRegistration(registrationMethod, customParams);
            } else {
                Logger.info(TelberoApp.trackerManager.tag, "tracker: " + tracker.trackerId + " does not track 'completedRegistration' event.", true);
            }
        }
    }

    public Object analyticsLogEvent_spec(String command) {
        return new AnalyticsLogEventSpec();
    }

    /**
     * The label comes from the request key "name", not from a key called "label". shortName,
     * category, action and label reach both the buffered CustomEvent and the trackers in the same
     * order.
     */
    public void analyticsLogEvent(String command, Map<String, Object> requestJson, SGWebView wv) {
        String shortName = (String) requestJson.get("shortName");
        String category = (String) requestJson.get("category");
        String action = (String) requestJson.get("action");
        String label = (String) requestJson.get("name");
        Map customParams = (Map) requestJson.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TrackerManager trackerManager = TelberoApp.trackerManager;

        trackerManager.bufferEvent(new CustomEvent(CUSTOM_EVENT, shortName, category, action, label, customParams, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
            if (tracker.customEventEnabled) {
                tracker.trackCustomEvent(shortName, category, action, label, customParams);
            } else {
                Logger.info(trackerManager.tag, "tracker: " + tracker.trackerId + " does not track 'customEvent' event.", true);
            }
        }
    }

    public Object analyticsLogInitiatedCheckout_spec(String command) {
        return new AnalyticsLogInitiatedCheckoutSpec();
    }

    /**
     * valueNet, valueGross and numItems are cast to Double, so they must arrive as Double or be
     * absent. For example, an Integer 3 for numItems would make the cast throw ClassCastException.
     * Every field read here is passed both to the buffered event and to each enabled tracker.
     */
    public void analyticsLogInitiatedCheckout(String command, final Map<String, Object> requestJson, SGWebView wv) {
        Double valueNet = (Double) requestJson.get("valueNet");
        Double valueGross = (Double) requestJson.get("valueGross");
        String type = (String) requestJson.get("type");
        String id = (String) requestJson.get("id");
        Double numItems = (Double) requestJson.get("numItems");
        Boolean paymentInfoAvailable = (Boolean) requestJson.get("paymentInfoAvailable");
        String currency = (String) requestJson.get("currency");
        Map customParams = (Map) requestJson.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TrackerManager trackerManager = TelberoApp.trackerManager;

        trackerManager.bufferEvent(new InitiatedCheckoutEvent(INITIATED_CHECKOUT, valueNet, valueGross, type, id, numItems, paymentInfoAvailable, currency, customParams, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
            if (tracker.initiateCheckoutEnabled) {
                tracker.trackInitiateCheckout(valueNet, valueGross, type, id, numItems, paymentInfoAvailable, currency, customParams);
            } else {
                Logger.info(trackerManager.tag, "tracker: " + tracker.trackerId + " does not track 'initiatedCheckout' event.", true);
            }
        }
    }

    /**
     * The invite, like and share commands all return a SocialInteractionSpec and read the same
     * four fields: type, id, name and network.
     */
    public Object analyticsLogInvite_spec(String command) {
        return new SocialInteractionSpec();
    }

    /**
     * Builds an InviteEvent tagged INVITE and calls trackInvite on trackers with inviteEnabled.
     */
    public void analyticsLogInvite(String command, Map<String, Object> requestJson, SGWebView wv) {
        String type = (String) requestJson.get("type");
        String id = (String) requestJson.get("id");
        String name = (String) requestJson.get("name");
        String network = (String) requestJson.get("network");
        Map customParams = (Map) requestJson.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TrackerManager trackerManager = TelberoApp.trackerManager;

        trackerManager.bufferEvent(new InviteEvent(INVITE, type, id, name, network, customParams, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
            if (tracker.inviteEnabled) {
                tracker.trackInvite(type, id, name, network, customParams);
            } else {
                Logger.info(trackerManager.tag, "tracker: " + tracker.trackerId + " does not track 'invite' event.", true);
            }
        }
    }

    public Object analyticsLogLike_spec(String command) {
        return new SocialInteractionSpec();
    }

    /**
     * Reuses the InviteEvent class with the LIKE type, so a buffered like differs from a buffered
     * invite only in its event type. Dispatch goes to trackLike and depends on likeEnabled.
     */
    public void analyticsLogLike(String command, Map<String, Object> requestJson, SGWebView wv) {
        String type = (String) requestJson.get("type");
        String id = (String) requestJson.get("id");
        String name = (String) requestJson.get("name");
        String network = (String) requestJson.get("network");
        Map customParams = (Map) requestJson.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TrackerManager trackerManager = TelberoApp.trackerManager;

        trackerManager.bufferEvent(new InviteEvent(LIKE, type, id, name, network, customParams, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
            if (tracker.likeEnabled) {
                tracker.trackLike(type, id, name, network, customParams);
            } else {
                Logger.info(trackerManager.tag, "tracker: " + tracker.trackerId + " does not track 'like' event.", true);
            }
        }
    }

    public Object analyticsLogPageview_spec(String command) {
        return new AnalyticsLogPageviewSpec();
    }

    /**
     * A pageview reaches trackers as trackContentView with type, id, name and customParams, gated
     * by pageViewEnabled.
     */
    public void analyticsLogPageview(String command, Map<String, Object> requestJson, SGWebView wv) {
        String type = (String) requestJson.get("type");
        String id = (String) requestJson.get("id");
        String name = (String) requestJson.get("name");
        Map customParams = (Map) requestJson.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TrackerManager trackerManager = TelberoApp.trackerManager;

        trackerManager.bufferEvent(new PageViewEvent(PAGE_VIEW, type, id, name, customParams, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
            if (tracker.pageViewEnabled) {
                tracker.trackContentView(type, id, name, customParams);
            } else {
                Logger.info(trackerManager.tag, "tracker: " + tracker.trackerId + " does not track 'pageview' event.", true);
            }
        }
    }

    public Object analyticsLogPurchase_spec(String command) {
        return new AnalyticsLogPurchaseSpec();
    }

    /**
     * The buffered OrderEvent keeps every field read from the request. Trackers get only id, both
     * revenue values, currency, type, the items and customParams, so affiliation, tax, shipping
     * and success exist only in the buffered event.
     */
    public void analyticsLogPurchase(String command, Map<String, Object> requestJson, SGWebView webView) {

        final String id = (String) requestJson.get("id");
        final String affiliation = (String) requestJson.get("affiliation");
        final Double revenueGross = (Double) requestJson.get("revenueGross");
        final Double revenueNet = (Double) requestJson.get("revenueNet");
        final Double tax = (Double) requestJson.get("tax");
        final Double shippingGross = (Double) requestJson.get("shippingGross");
        final Double shippingNet = (Double) requestJson.get("shippingNet");
        final String currency = (String) requestJson.get("currency");
        final String type = (String) requestJson.get("type");
        final Boolean success = (Boolean) requestJson.get("success");
        final List jsonItems = (List) requestJson.get("items");
        final Map customParams = (Map) (requestJson.get("customParams"));
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TrackerManager trackerManager = TelberoApp.trackerManager;

        List<ProductItem> productItems = TrackingUtils.toEventList(jsonItems);
        trackerManager.bufferEvent(new OrderEvent(PURCHASE, id, affiliation, revenueGross, revenueNet, tax, shippingGross, shippingNet, currency, type, success, productItems, customParams, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
            if (tracker.purchaseEnabled) {
                tracker.trackPurchase(id, revenueGross, revenueNet, currency, type, productItems, customParams);
            } else {
                Logger.info(trackerManager.tag, "tracker: " + tracker.trackerId + " does not track 'purchase' event.", true);
            }
        }
    }

    public Object analyticsLogSearch_spec(String command) {
        return new AnalyticsLogSearchSpec();
    }

    /**
     * The search term is read from the key "query". hits must be a Double or absent, and it is
     * stored only in the buffered SearchEvent; trackSearch does not receive it.
     */
    public void analyticsLogSearch(String command, Map<String, Object> requestJson, SGWebView wv) {
        String searchTerm = (String) requestJson.get("query");
        Boolean success = (Boolean) requestJson.get("success");
        String type = (String) requestJson.get("type");
        Double hits = (Double) requestJson.get("hits");
        Map customParams = (Map) requestJson.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TrackerManager trackerManager = TelberoApp.trackerManager;

        trackerManager.bufferEvent(new SearchEvent(SEARCH, searchTerm, success, type, hits, customParams, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
            if (tracker.searchEnabled) {
                tracker.trackSearch(searchTerm, success, type, customParams);
            } else {
                Logger.info(trackerManager.tag, "tracker: " + tracker.trackerId + " does not track 'search' event.", true);
            }
        }
    }

    /**
     * Shares its spec class with invite and like.
     */
    public Object analyticsLogShare_spec(String command) {
        return new SocialInteractionSpec();
    }

    /**
     * Same fields as invite and like, but recorded as a ShareEvent with type SHARE and sent to
     * trackShare on trackers with shareEnabled.
     */
    public void analyticsLogShare(String command, Map<String, Object> requestJson, SGWebView wv) {
        String type = (String) requestJson.get("type");
        String id = (String) requestJson.get("id");
        String name = (String) requestJson.get("name");
        String network = (String) requestJson.get("network");
        Map customParams = (Map) requestJson.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TrackerManager trackerManager = TelberoApp.trackerManager;

        trackerManager.bufferEvent(new ShareEvent(SHARE, type, id, name, network, customParams, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
            if (tracker.shareEnabled) {
                tracker.trackShare(type, id, name, network, customParams);
            } else {
                Logger.info(trackerManager.tag, "tracker: " + tracker.trackerId + " does not track 'share' event.", true);
            }
        }
    }

    public Object analyticsLogUserTiming_spec(String command) {
        return new AnalyticsLogUserTimingSpec();
    }

    /**
     * Logs a timing whose duration the page has already measured, skipping the start/end pairing
     * and the buffer. value must be present, since longValue() is called on it, and any fraction
     * is dropped: 1.9 becomes 1.
     */
    public void analyticsLogUserTiming(String command, Map<String, Object> requestJson, SGWebView wv) {
        final String category = (String) requestJson.get("category");
        final String action = (String) requestJson.get("action");
        final String name = (String) requestJson.get("name");
        final Double value = (Double) requestJson.get("value");
        final Map customParams = (Map) requestJson.get("customParams");
        final Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TelberoApp.trackerManager.trackTimedEvent(category, action, name, value.longValue(), customParams, restrictions);
    }

    public Object analyticsLogUserTimingEnd_spec(String command) {
        return new AnalyticsLogUserTimingEndSpec();
    }

    /**
     * Closes a timer opened by analyticsLogUserTimingStart and sends its elapsed time through
     * trackTimedEvent. The event fields come from the stored EventTimer, with this request's
     * customParams added to the stored params. restrictions is read from this end request because
     * the start request does not keep any.
     */
    public void analyticsLogUserTimingEnd(String command, Map<String, Object> requestJson, SGWebView wv) {
        final String category = (String) requestJson.get("category");
        final String name = (String) requestJson.get("name");
        final String action = (String) requestJson.get("action");
        final Map customParams = (Map) requestJson.get("customParams");
        final Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        if (category != null && name != null && action != null) {

            TrackerManager trackerManager = TelberoApp.trackerManager;
            // The key joins the three parts with '/', so category "checkout", name "pay" and
            // action "tap" give "checkout/pay/tap". A start and an end must match on all three to
            // pair up.
            String timingKey = category + '/' + name + '/' + action;

            // remove both looks up and clears the timer, so each start closes at most once; a
            // second end for the same key takes the else branch.
            EventTimer trackedTimedEvent = trackerManager.timings.remove(timingKey);
            if (trackedTimedEvent != null) {
                trackedTimedEvent.addAdditionalParams(customParams);
                // duration in seconds
                long duration = (System.currentTimeMillis() - trackedTimedEvent.startTime) / 1000L;
                // Integer division truncates toward zero: a timer started 2,999 ms ago reports 2,
                // and one under 1,000 ms reports 0.
                trackerManager.trackTimedEvent(trackedTimedEvent.eventName, trackedTimedEvent.category, trackedTimedEvent.timerName, duration, trackedTimedEvent.params, restrictions);
            } else {
                // No open timer matches the key, either because no start was sent or because this
                // timer was already closed. Only an info line is logged.
                Logger.info(trackerManager.tag, "logUserTimingStart for '" + name + "' should be sent first.", true);
            }
        } else {
            Logger.error(TAG, "The command 'analyticsLogUserTimingEnd' is not valid.", true);
        }
    }

    public Object analyticsLogUserTimingStart_spec(String command) {
        return new AnalyticsLogUserTimingStartSpec();
    }

    /**
     * Opens a timer under the category/name/action key and keeps the initial customParams in the
     * EventTimer until the matching end arrives. All three parts are required; if any is missing,
     * an error is logged and nothing is stored.
     */
    public void analyticsLogUserTimingStart(String command, Map<String, Object> requestJson, SGWebView wv) {
        final String category = (String) requestJson.get("category");
        final String name = (String) requestJson.get("name");
        final String action = (String) requestJson.get("action");
        final Map customParams = (Map) requestJson.get("customParams");

        if (category != null && name != null && action != null) {

            TrackerManager trackerManager = TelberoApp.trackerManager;
            String timingKey = category + '/' + name + '/' + action;
            // A repeat start for an open key keeps the first timer, so its start time is not
            // reset, and only an info line is logged.
            if (!trackerManager.timings.containsKey(timingKey)) {
                trackerManager.timings.put(timingKey, new EventTimer(category, name, action, customParams));
            } else {
                Logger.info(trackerManager.tag, "TimingItem " + name + " already exists.", true);
            }
        } else {
            Logger.error(TAG, "The command 'analyticsLogUserTimingStart' is not valid.", true);
        }
    }

    public Object analyticsRemoveTracker_spec(String command) {
        return new AnalyticsRemoveTrackerSpec();
    }

    /**
     * trackers is keyed by tracker name, so the tracker registered under trackerName is taken out
     * and receives no later dispatches from this class. An unknown or null name changes nothing
     * and logs nothing.
     */
    public void analyticsRemoveTracker(String command, Map<String, Object> requestJson, SGWebView wv) {
        final TrackerManager trackerManager = TelberoApp.trackerManager;
        String trackerName = (String) requestJson.get("trackerName");
        BaseTracker tracker = trackerManager.trackers.remove(trackerName);
        if (tracker != null) {
            Logger.info(trackerManager.tag, "Removed tracker: " + tracker.trackerId, true);
            // Removing the Facebook tracker also resets the FacebookTracker singleton, so a later
            // analyticsAddFacebook call does not find the previous instance.
            if (tracker instanceof FacebookTracker) {
                FacebookTracker.resetInstance();
            }
        }
    }

    public Object analyticsSetCampaignWithUrl_spec(String command) {
        return new AnalyticsSetCampaignWithUrlSpec();
    }

    /**
     * Buffers a SetCampaignEvent with no custom parameters and passes the raw url to trackUrl on
     * every filtered tracker with campaignEnabled.
     */
    public void analyticsSetCampaignWithUrl(String command, Map<String, Object> requestJson, SGWebView wv) {
        String url = (String) requestJson.get("url");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TrackerManager trackerManager = TelberoApp.trackerManager;
        trackerManager.bufferEvent(new SetCampaignEvent(SET_CAMPAIGN, url, null, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
            if (tracker.campaignEnabled) {
                tracker.trackUrl(url);
            } else {
                Logger.info(trackerManager.tag, "tracker: " + tracker.trackerId + " does not track 'setCampaignWithUrl' event.", true);
            }
        }
    }

    public Object analyticsSetSessionEnd_spec(String command) {
        return new AnalyticsSetSessionEndSpec();
    }

    /**
     * Records a SESSION_END event carrying only the restrictions. The filtered trackers get no
     * per-tracker call, so the event exists only in the buffer.
     */
    public void analyticsSetSessionEnd(String command, Map<String, Object> requestJson, SGWebView wv) {
        TrackerManager trackerManager = TelberoApp.trackerManager;
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");
        trackerManager.bufferEvent(new SimpleEvent(SESSION_END, null, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
        }
    }

    public Object analyticsSetSessionStart_spec(String command) {
        return new AnalyticsSetSessionStartSpec();
    }

    /**
     * The session name is stored in a RegistrationEvent tagged SESSION_START, with null custom
     * parameters. As with session end, only the buffered event is produced.
     */
    public void analyticsSetSessionStart(String command, Map<String, Object> requestJson, SGWebView wv) {
        String name = (String) requestJson.get("name");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TrackerManager trackerManager = TelberoApp.trackerManager;
        trackerManager.bufferEvent(new RegistrationEvent(SESSION_START, name, null, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
        }
    }

    public Object analyticsSetUserId_spec(String command) {
        return new AnalyticsSetUserIdSpec();
    }

    /**
     * Stores userId, age and gender in an ItemEvent tagged USER_ID with null custom parameters. No
     * tracker method is called, so the values exist only in the buffered event.
     */
    public void analyticsSetUserId(String command, Map<String, Object> requestJson, SGWebView wv) {
        String userId = (String) requestJson.get("userId");
        // JSON numbers arrive as Double, so an age of 30 is read as 30.0. A value of any other
        // numeric type fails the cast.
        Double age = (Double) requestJson.get("age");
        String gender = (String) requestJson.get("gender");
        Map<String, Object> restrictions = (Map<String, Object>) requestJson.get("restrictions");

        TrackerManager trackerManager = TelberoApp.trackerManager;
        trackerManager.bufferEvent(new ItemEvent(USER_ID, userId, age, gender, null, restrictions));

        for (BaseTracker tracker : TrackingUtils.filterTrackers(trackerManager.trackers, restrictions)) {
        }
    }

}
