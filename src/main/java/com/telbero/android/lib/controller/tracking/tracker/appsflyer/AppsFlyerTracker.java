/*
 * Forwards the BaseTracker calls to the AppsFlyer SDK, turning each call into one or more named
 * AppsFlyer events with a map of values. getInstance builds a single process-wide tracker. Its
 * constructor applies the event filters through BaseTracker and records the net-price choice. It
 * then hands the key to the SDK and, when no foreground listener exists yet, restores saved SDK
 * properties and sets up launch tracking. Every track method builds a fresh HashMap, passes it to
 * appsFlyer.trackEvent with the application context from SGAbstractApplication, and writes a debug
 * log line.
 */
package com.telbero.android.lib.controller.tracking.tracker.appsflyer;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.appsflyer.DevKeyHolder;
import com.appsflyer.Foreground;
import com.appsflyer.ForegroundListener;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.c.TrackingUtils;
import com.telbero.android.lib.controller.tracking.model.ProductItem;
import com.telbero.android.lib.controller.tracking.tracker.BaseTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An implementation of the tracking service that forwards the tracking events to AppsFlyer.
 */
@SuppressWarnings("JavaDoc")
public class AppsFlyerTracker extends BaseTracker {

    /**
     * Log tag used by each debug line the track methods write.
     */
    private String tag = getClass().getSimpleName();

    /**
     * The AppsFlyer instance
     */
    private AppsFlyerLib appsFlyer;

    /**
     * The singleton for the Tracker
     */
    private static AppsFlyerTracker instance;

    /**
     * Use this method to get an instance of the {@link AppsFlyerTracker}
     *
     * @param trackerId        The id of the tracker. It is only used from the service.
     * @param appsFlyerKey     The AppsFlyer key which is obtained from the AppsFlyer backend.
     * @param useNetPrice      Whether to use net prices or not
     * @param trackingSettings A map with tracking configurations which will be used to enable/disable specific events
     * @return returns prepared instance of the {@link AppsFlyerTracker} or null if already initialized
     */
    public static AppsFlyerTracker getInstance(String trackerId, final String appsFlyerKey,
                                               Boolean useNetPrice,
                                               Map<String, Object> trackingSettings) {
        AppsFlyerTracker appsFlyerTracker;

        // The unlocked check lets later calls skip the lock. The second check inside the lock
        // stops two racing first calls from each building a tracker.
        if (instance == null) {
            synchronized (AppsFlyerTracker.class) {
                if (instance == null) {
                    instance = new AppsFlyerTracker(trackerId, appsFlyerKey, useNetPrice, trackingSettings);
                }
            }
            // Both the caller that built the tracker and any caller that raced it through the
            // outer check receive the same instance.
            appsFlyerTracker = instance;
        } else {
            // Once a tracker exists, later calls get null instead of the existing instance. Their
            // arguments, such as another trackerId or key, are discarded, so only the first caller
            // holds a usable reference.
            Logger.info("SGTrackingServiceAppsFlyer", "Tracker is initialized already. No new tracker will be " +
                    "initialized for identifier -> " + trackerId, true);
            appsFlyerTracker = null;
        }

        return appsFlyerTracker;
    }

    /**
     * Private constructor to prepare the AppsFlyer Instance
     *
     * @param trackerId        The id of the tracker
     * @param appsFlyerKey     The AppsFlyer key which is obtained from the AppsFlyer backend.
     * @param useNetPrice      Whether to use net prices or not
     * @param trackingSettings The tracking configuration which provides some settings to disable events at all.
     */
    private AppsFlyerTracker(String trackerId, final String appsFlyerKey, Boolean useNetPrice,
                             Map<String, Object> trackingSettings) {
        // BaseTracker stores the id and applies the filter map before the SDK is touched. A null
        // map leaves every event flag true.
        super(trackerId, trackingSettings);

        // A null Boolean counts as false, so gross prices stay the default. Both null and FALSE
        // give useNetPrice false.
        this.useNetPrice = useNetPrice != null && useNetPrice;

        appsFlyer = AppsFlyerLib.getInstance();

        // A null application here makes the setup below throw NullPointerException wherever app is
        // dereferenced.
        final Application app = SGAbstractApplication.getContext();

        // Configure Tracker
        AFLogger.afVerboseLog("Build Number: 287");
        // The key is set both as the AppsFlyerKey property and in DevKeyHolder before any event is
        // sent.
        AppsFlyerLib.setProperty("AppsFlyerKey", appsFlyerKey);
        DevKeyHolder.setDevKey(appsFlyerKey);
        // A null listener means the SDK is not yet hooked into the app lifecycle. Once the block
        // below sets it, later setup skips the property restore and launch hook.
        if (appsFlyer.foregroundListener == null) {
            AppsFlyerProperties properties = AppsFlyerProperties.getInstance();
            Context applicationContext = app.getApplicationContext();
            // Saved properties are restored at most once per properties instance, guarded by
            // propertiesLoaded.
            if (!properties.propertiesLoaded) {
                // Restore the properties saved by a previous session
                String savedProperties = applicationContext.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
                        .getString("savedProperties", null);
                // With nothing stored under savedProperties in the appsflyer-data preferences,
                // nothing is restored and propertiesLoaded stays false.
                if (savedProperties != null) {
                    AFLogger.afDebugLog("Loading properties..");
                    try {
                        JSONObject object = new JSONObject(savedProperties);
                        Iterator<String> keys = object.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Saved values fill only keys still unset, so values set in this
                            // session win. If key x already holds 2 and the saved JSON has x as 1,
                            // x stays 2.
                            if (properties.getString(key) == null) {
                                properties.set(key, object.getString(key));
                            }
                        }
                        // This is reached only when every key was copied. After a JSONException,
                        // keys copied before the failure stay set but the flag remains false.
                        properties.propertiesLoaded = true;
                    } catch (JSONException e) {
                        AFLogger.afErrorLog("Failed loading properties", e);
                    }
                    AFLogger.afDebugLog("Done loading properties: " + properties.propertiesLoaded);
                }
            }
            // On API 14 and up, Foreground watches the app through a ForegroundListener bound to
            // this SDK instance. Storing the listener on the SDK also makes the null check above
            // skip this block next time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Foreground.init(app);
                appsFlyer.foregroundListener = new ForegroundListener(appsFlyer);
                Foreground.getInstance().listener = appsFlyer.foregroundListener;
            } else {
                // Older devices get no listener, so one launch is reported here through trackEvent
                // with a null name and null values, and foregroundListener stays null.
                AFLogger.afInfoLog("SDK<14 call trackAppLaunch manually");
                appsFlyer.trackEvent(app.getApplicationContext(), null, null);
            }
        }
        // Registration runs only when a project number is stored but no token is, so it is skipped
        // once a token exists.
        if (AppsFlyerProperties.getInstance().getString("gcmToken") == null
                && AppsFlyerProperties.getInstance().getString("gcmProjectNumber") != null) {
            AFLogger.afInfoLog("Found a 'Google Project Number' without token. Registering on GCM to get token..");
            appsFlyer.registerOnGcm(app.getApplicationContext());
        }
    }

    @Override
    public final void trackUrl(String url) {
        // The URL is sent as the single value under TrackerEventKeys.URL in an event named
        // TrackerEventKeys.URL_EVENT.
        Map<String, Object> params = new HashMap<>();
        params.put(TrackerEventKeys.URL, url);
        appsFlyer.trackEvent(SGAbstractApplication.getContext(), TrackerEventKeys.URL_EVENT, params);
        Logger.debug(tag, TrackerEventKeys.URL_EVENT + " url: " + url, true);
    }

    @Override
    public final void trackTimedEvent(String category, String action, String label, Long interval, Map<String, Object>
            customTrackingData) {
        Map<String, Object> params = new HashMap<>();

        // Category is joined with action, then that result with label, giving one path. Separator
        // and null handling are up to TrackingUtils.joinPath. The interval is put as given, even
        // when null.
        params.put(TrackerEventKeys.EVENT_PATH, TrackingUtils.joinPath(TrackingUtils.joinPath(category, action), label));
        params.put(TrackerEventKeys.INTERVAL, interval);
        appsFlyer.trackEvent(SGAbstractApplication.getContext(), TrackerEventKeys.TIMED_EVENT, params);
        Logger.debug(tag, TrackerEventKeys.TIMED_EVENT + " category-action: " + category + "-" + action + " interval: " + interval,
                true);
    }

    @Override
    public final void trackContentView(String type, String id, String name, Map<String, Object> customTrackingData) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_content_type", type);
        // Id and name are joined into one content id, and the same join is recomputed for the log
        // line.
        eventValues.put("af_content_id", TrackingUtils.joinPath(id, name));

        appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_content_view", eventValues);
        Logger.debug(tag, "af_content_view contentType: " + type + " contentId: " + TrackingUtils.joinPath(id, name),
                true);
    }

    @Override
    public final void trackAddToCart(List<ProductItem> productsData, Map<String, Object> customTrackingData) {
        // A primitive double, so unboxing priceNet or priceGross throws NullPointerException when
        // the chosen price is null; each item needs that price set.
        double price;

        // One af_add_to_cart event is sent per item, not one for the list. Two items give two
        // events, each with its own price, currency and content id. An empty list sends nothing,
        // and a null list throws NullPointerException.
        for (ProductItem productData : productsData) {
            // Get the set "useNetPrice" on the tracker
            if (useNetPrice) {
                price = productData.priceNet;
            } else {
                price = productData.priceGross;
            }

            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("af_price", price);
            eventValues.put("af_currency", productData.currency);
            eventValues.put("af_content_type", productData.type);
            eventValues.put("af_content_id", TrackingUtils.joinPath(productData.id, productData.name));

            // Quantity is optional and its key is left out when null. Price, currency, type and
            // content id are always put, even when null.
            if (productData.quantity != null) {
                eventValues.put("af_quantity", productData.quantity);
            }

            appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_add_to_cart", eventValues);
            Logger.debug(tag, "af_add_to_cart price: " + price + " contentType: " + productData.type
                    + " contentId: " + TrackingUtils.joinPath(productData.id, productData.name), true);
        }
    }

    @Override
    public final void trackAddToWishlist(List<ProductItem> productsData, Map<String, Object> customTrackingData) {
        double price;

        // Same per-item flow as trackAddToCart, including the need for a non-null chosen price,
        // but no af_quantity is sent.
        for (ProductItem productData : productsData) {
            // Get the set "useNetPrice" on the tracker
            if (useNetPrice) {
                price = productData.priceNet;
            } else {
                price = productData.priceGross;
            }

            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("af_price", price);
            eventValues.put("af_currency", productData.currency);
            eventValues.put("af_content_type", productData.type);
            eventValues.put("af_content_id", TrackingUtils.joinPath(productData.id, productData.name));

            appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_add_to_wishlist", eventValues);
            Logger.debug(tag, "af_add_to_wishlist price: " + price + " contentType: " + productData.type
                    + " contentId: " + TrackingUtils.joinPath(productData.id, productData.name), true);
        }
    }

    @Override
    public final void trackInitiateCheckout(Double netPriceCart, Double netPriceGross, String contentType, String contentId,
                                      Double productsCount,
                                      Boolean paymentInfoAvailable, String currencyCode, Map<String, Object> customTrackingData) {

        // Checking if the tracker is configured to use the net price or the gross price
        double productsNetPrice = !useNetPrice ? netPriceGross : netPriceCart;

        Map<String, Object> eventValues = new HashMap<>();
        // Despite its name, productsNetPrice holds the gross total unless useNetPrice is set. With
        // useNetPrice false, gross 119.0 and net 100.0, af_price is 119.0. Unboxing a null chosen
        // total throws NullPointerException.
        eventValues.put("af_price", productsNetPrice);

        // Optional values are put only when non-null, so the SDK receives absent keys rather than
        // null values.
        if (contentType != null) {
            eventValues.put("af_content_type", contentType);
        }

        if (contentId != null) {
            eventValues.put("af_content_id", contentId);
        }

        if (productsCount != null) {
            // The count is sent as an int, dropping any fraction, so 2.7 becomes 2.
            eventValues.put("af_quantity", productsCount.intValue());
        }

        if (paymentInfoAvailable != null) {
            eventValues.put("af_payment_info_available", paymentInfoAvailable);
        }

        if (currencyCode != null) {
            eventValues.put("af_currency", currencyCode);
        }

        appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_initiated_checkout", eventValues);
        Logger.debug(tag, "af_initiated_checkout contentType: " + contentType + " contentId: " + contentId, true);
    }

    @Override
    public final void trackPurchase(String orderId, Double netPrice, Double grossPrice, String currencyCode, String
            contentType, List<ProductItem> productsData, Map<String, Object> customTrackingData) {

        Map<String, Object> eventValues = new HashMap<>();

        // Build tracking object
        eventValues.put("af_content_id", orderId);
        // Currency is put even when null, while contentType is added only when present.
        eventValues.put("af_currency", currencyCode);
        if (contentType != null) {
            eventValues.put("af_content_type", contentType);
        }
        // af_quantity is the number of list entries, not a sum of item quantities. Two items with
        // quantity 3 each give 2, and a null list throws NullPointerException.
        eventValues.put("af_quantity", productsData.size());


        // Checking if the tracker is configured to use the net price or the gross price
        double purchasePrice = !useNetPrice ? netPrice : grossPrice;
        // The chosen total is unboxed into a double, so a null value there throws
        // NullPointerException.
        eventValues.put("af_revenue", purchasePrice);

        appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_purchase", eventValues);
        Logger.debug(tag, "logPurchase value: " + purchasePrice + " type: " + contentType, true);
    }

    @Override
    public final void trackCustomEvent(String eventName, String category, String action, String label, Map<String, Object>
            customTrackingData) {
        Map<String, Object> eventValues = new HashMap<>();
        // Category and action are joined into the content type and the label becomes the content
        // id. eventName itself is the AppsFlyer event name, unlike the fixed names used elsewhere
        // here.
        eventValues.put("af_content_type", TrackingUtils.joinPath(category, action));
        eventValues.put("af_content_id", label);

        // Before sending, TrackingUtils.mergeMaps merges customTrackingData with the built values;
        // which side wins on a key clash is up to it.
        appsFlyer.trackEvent(SGAbstractApplication.getContext(), eventName, TrackingUtils.mergeMaps(eventValues,
                customTrackingData));
        Logger.debug(tag, "Log custom event. eventName: " + eventName);
    }

    @Override
    public final void trackShare(String contentType, String id, String name, String method, Map<String, Object>
            customTrackingData) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_content_type", contentType);
        // Id and name are joined into af_description here, not af_content_id as in
        // trackContentView. The sharing method goes under TrackerEventKeys.METHOD.
        eventValues.put("af_description", TrackingUtils.joinPath(id, name));
        eventValues.put(TrackerEventKeys.METHOD, method);

        appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_share", eventValues);
        Logger.debug(tag, "af_share type: " + contentType + " id: " + id, true);
    }

    @Override
    public final void trackLike(String contentType, String id, String name, String method, Map<String, Object>
            customTrackingData) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_content_type", contentType);
        // Same layout as trackShare, but the event name comes from TrackerEventKeys.LIKE_EVENT.
        eventValues.put("af_description", TrackingUtils.joinPath(id, name));
        eventValues.put(TrackerEventKeys.METHOD, method);

        appsFlyer.trackEvent(SGAbstractApplication.getContext(), TrackerEventKeys.LIKE_EVENT, eventValues);
        Logger.debug(tag, TrackerEventKeys.LIKE_EVENT + " type: " + contentType + " id: " + id, true);
    }

    @Override
    public final void trackInvite(String contentType, String id, String name, String method, Map<String, Object>
            customTrackingData) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_content_type", contentType);
        // Same layout as trackShare and trackLike, sent as af_invite.
        eventValues.put("af_description", TrackingUtils.joinPath(id, name));
        eventValues.put(TrackerEventKeys.METHOD, method);

        appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_invite", eventValues);
        Logger.debug(tag, "af_invite type: " + contentType + " id: " + id, true);
    }

    @Override
    public final void trackSearch(String searchString, Boolean success, String contentType,
                                  Map<String, Object> customTrackingData) {
        Map<String, Object> eventValues = new HashMap<>();
        // Each value is optional. With all three null, af_search is still sent, with an empty map.
        if (searchString != null) {
            eventValues.put("af_search_string", searchString);
        }
        if (success != null) {
            eventValues.put("af_success", success);
        }
        if (contentType != null) {
            eventValues.put("af_content_type", contentType);
        }

        appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_search", eventValues);
        Logger.debug(tag, "af_search contentType: " + contentType + " query: " + searchString, true);
    }

    @Override
    public final void trackAddPaymentInfo(Boolean success, Map<String, Object>
            customTrackingData) {
        Map<String, Object> eventValues = new HashMap<>();
        // Success is put even when null, unlike trackSearch, which leaves a null success out.
        eventValues.put("af_success", success);

        appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_add_payment_info", eventValues);
        Logger.debug(tag, "af_add_payment_info success: " + success, true);
    }

    @Override
    public final void trackCompletedRegistration(String registrationMethod, Map<String, Object>
            customTrackingData) {
        Map<String, Object> eventValues = new HashMap<>();
        // The registration method is put even when null.
        eventValues.put("af_registration_method", registrationMethod);

        appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_complete_registration", eventValues);
        Logger.debug(tag, "af_complete_registration registrationMethod: " + registrationMethod, true);
    }

    @Override
    public final void trackLogin(String contentType, Map<String, Object> customTrackingData) {
        Map<String, Object> eventValues = new HashMap<>();
        // The content type is put even when null, and the log line carries no values.
        eventValues.put("af_content_type", contentType);

        appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_login", eventValues);
        Logger.debug(tag, "af_login", true);
    }

    @Override
    public final void trackOpenedFromPushNotification(Map<String, Object> customTrackingData) {
        // The map stays empty; the event name alone marks the launch from a push notification.
        Map<String, Object> eventValues = new HashMap<>();

        appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_opened_from_push_notification", eventValues);
        Logger.debug(tag, "af_opened_from_push_notification", true);
    }

}
