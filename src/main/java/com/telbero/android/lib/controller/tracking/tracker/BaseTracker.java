package com.telbero.android.lib.controller.tracking.tracker;

import com.telbero.android.lib.controller.tracking.model.ProductItem;

import java.util.List;
import java.util.Map;

/**
 * The base tracker define all needed methods to log any tracking data.
 * The event flags in this abstract class define whether an event can be tracked/logged or not.
 * The default value is to log.
 */
public abstract class BaseTracker {

    /**
     * trackerId is public and not final, so it can be replaced after construction.
     */
    public String trackerId;
    /**
     * Define which event can be logged
     */
    public boolean pageViewEnabled = true;
    /**
     * Each flag matches one key in EventFilters and starts as true. applyEventFilters overwrites
     * all of them together, never just one.
     */
    public boolean customEventEnabled = true;
    public boolean timedEventEnabled = true;
    public boolean addToCartEnabled = true;
    public boolean initiateCheckoutEnabled = true;
    public boolean purchaseEnabled = true;
    public boolean shareEnabled = true;
    public boolean likeEnabled = true;
    public boolean inviteEnabled = true;
    public boolean searchEnabled = true;
    public boolean campaignEnabled = true;
    public boolean addToWishlistEnabled = true;
    public boolean addedPaymentInfoEnabled = true;
    public boolean completedRegistrationEnabled = true;
    public boolean loginEnabled = true;
    public boolean openedFromPushNotificationEnabled = true;

    /**
     * Whether net prices are tracked instead of gross prices. Gross prices are used by default.
     */
    public boolean useNetPrice = false;

    /**
     * Filters are applied inside the base constructor, before any subclass field initializers run.
     * applyEventFilters is final and touches only the flags declared here, so this order is
     * harmless.
     */
    public BaseTracker(final String trackerId, Map<String, Object> trackingConfiguration) {
        this.trackerId = trackerId;
        applyEventFilters(trackingConfiguration);
    }

    /**
     * Applies the given tracking configuration to enable/disable events.
     *
     * @param eventFilters A {@link Map} with the given event filter parameters
     */
    public final void applyEventFilters(Map<String, Object> eventFilters) {

        // A null configuration leaves every flag as it is, which on construction means all events
        // stay enabled.
        if (eventFilters != null) {
            // The rule for every key is the same. An absent key or a null value means enabled,
            // Boolean.TRUE means enabled and Boolean.FALSE means disabled. Any other value type,
            // such as the String "false", throws ClassCastException. Each call rewrites all flags.
            // A later call with a map that lacks a key therefore turns that event back on, even if
            // an earlier call turned it off.
            pageViewEnabled = eventFilters.get(EventFilters.PAGE_VIEW) == null || (Boolean) eventFilters
                    .get(EventFilters.PAGE_VIEW);
            customEventEnabled = eventFilters.get(EventFilters.CUSTOM_EVENT) == null || (Boolean) eventFilters
                    .get(EventFilters
                            .CUSTOM_EVENT);
            timedEventEnabled = eventFilters.get(EventFilters.TIMED_EVENT) == null || (Boolean) eventFilters
                    .get(EventFilters
                            .TIMED_EVENT);
            addToCartEnabled = eventFilters.get(EventFilters.ADD_TO_CART) == null || (Boolean) eventFilters
                    .get(EventFilters
                            .ADD_TO_CART);
            initiateCheckoutEnabled = eventFilters.get(EventFilters.INITIATE_CHECKOUT) == null || (Boolean)
                    eventFilters
                            .get(EventFilters.INITIATE_CHECKOUT);
            purchaseEnabled = eventFilters.get(EventFilters.PURCHASE) == null || (Boolean) eventFilters.get
                    (EventFilters
                            .PURCHASE);
            shareEnabled = eventFilters.get(EventFilters.SHARE) == null || (Boolean) eventFilters.get(EventFilters
                    .SHARE);
            likeEnabled = eventFilters.get(EventFilters.LIKE) == null || (Boolean) eventFilters.get(EventFilters
                    .LIKE);
            inviteEnabled = eventFilters.get(EventFilters.INVITE) == null || (Boolean) eventFilters.get(EventFilters
                    .INVITE);
            searchEnabled = eventFilters.get(EventFilters.SEARCH) == null || (Boolean) eventFilters.get(EventFilters
                    .SEARCH);
            campaignEnabled = eventFilters.get(EventFilters.CAMPAIGN) == null || (Boolean) eventFilters.get
                    (EventFilters
                            .CAMPAIGN);
            addToWishlistEnabled = eventFilters.get(EventFilters.ADD_TO_WISHLIST) == null || (Boolean)
                    eventFilters
                            .get(EventFilters.ADD_TO_WISHLIST);
            addedPaymentInfoEnabled = eventFilters.get(EventFilters.ADDED_PAYMENT_INFO) == null || (Boolean)
                    eventFilters
                            .get(EventFilters.ADDED_PAYMENT_INFO);
            completedRegistrationEnabled = eventFilters.get(EventFilters.COMPLETED_REGISTRATION) == null || (Boolean)
                    eventFilters
                            .get(EventFilters.COMPLETED_REGISTRATION);
            loginEnabled = eventFilters.get(EventFilters.LOGIN) == null || (Boolean) eventFilters.get(EventFilters
                    .LOGIN);
            openedFromPushNotificationEnabled = eventFilters.get(EventFilters.OPENED_FROM_PUSH_NOTIFICATION) == null ||
                    (Boolean)
                            eventFilters
                                    .get(EventFilters.OPENED_FROM_PUSH_NOTIFICATION);
        }
    }

    /**
     * Sends a URL event to the tracker
     *
     * @param url The url as {@link String}
     */
    public abstract void trackUrl(final String url);

    /**
     * Sends a timed event to the tracker
     *
     * @param category              A category
     * @param action                An action
     * @param label                 A label
     * @param interval              An interval
     * @param customTrackingData    A {@link Map} with additional tracking data
     */
    public abstract void trackTimedEvent(final String category, final String action, final String label, final Long
            interval, final Map<String, Object> customTrackingData);


    // @formatter:off

    /**
     * Sends a content view event to the tracker.<br/>
     * The type parameter is any String that defines your business context (i.e. just product, or category->product_type)
     *
     * A call with type product looks like:<br/>
     * type = product <br/>
     * id = 1234-2 <br/>
     * name = shirt (this is optional)<br>
     * <br>
     * A call with type MySpecialBrand looks like:<br/>
     * type = MySpecialBrand <br/>
     * id = TheBrandID <br/>
     * name = the brand name <br>
     *
     * @param type The business specific content_type
     * @param id The id inside this business
     * @param name The name inside this business
     * @param customTrackingData    A {@link Map} with additional tracking data
     */
    public abstract void trackContentView(final String type, final String id, final String name, final Map<String,
            Object> customTrackingData);
    // @formatter:on


    /**
     * Sends an add to cart event to the tracker
     *
     * @param productsData       A list of {@link ProductItem}
     * @param customTrackingData A {@link Map} with additional tracking data
     */
    public abstract void trackAddToCart(final List<ProductItem> productsData, final Map<String, Object>
            customTrackingData);


    /**
     * Sends an add to wishlist event to the tracker
     *
     * @param wishlistProductsData A list of {@link ProductItem}
     * @param customTrackingData   A {@link Map} with additional tracking data
     */
    public abstract void trackAddToWishlist(final List<ProductItem> wishlistProductsData, final Map<String, Object>
            customTrackingData);


    /**
     * Sends an initiate checkout event to the tracker
     *
     * @param netPriceCart          The net price of a cart.
     * @param netPriceGross         The gross price of a cart.
     * @param contentType           The content type.
     * @param contentId             The content id.
     * @param productsCount         Count of products in the cart.
     * @param paymentInfoAvailable  Flag if payment info is available or not.
     * @param currencyCode          Currency code.
     * @param customTrackingData    A {@link Map} with additional tracking data
     */
    public abstract void trackInitiateCheckout(final Double netPriceCart, final Double netPriceGross, final String
            contentType, final String contentId, final Double productsCount, final Boolean paymentInfoAvailable, final
    String
            currencyCode, final Map<String, Object> customTrackingData);


    /**
     * Sends a purchase event to the tracker
     *
     * @param orderId            Id of the order.
     * @param netPrice           The cart total of a purchase as NET value.
     * @param grossPrice         The cart total of a purchase as GROSS value.
     * @param currencyCode       Currency code.
     * @param contentType        The content type of the purchase.
     * @param productsData       A list of {@link ProductItem}s
     * @param customTrackingData A {@link Map} with additional tracking data
     */
    public abstract void trackPurchase(final String orderId, final Double netPrice, final Double grossPrice, final
    String currencyCode, final String contentType, final List<ProductItem> productsData, final Map<String, Object>
            customTrackingData);


    /**
     * Sends a custom event to the tracker
     *
     * @param eventName          The name of the event as {@link String}
     * @param category           A category  as {@link String}
     * @param action             An action  as {@link String}
     * @param label              A label  as {@link String}
     * @param customTrackingData A {@link Map} with additional tracking data
     */
    public abstract void trackCustomEvent(final String eventName, final String category, final String action, final
    String label, final Map<String, Object> customTrackingData);


    /**
     * Sends a share event to the tracker
     *
     * @param contentType        The business specific content_type
     * @param id                 The id inside this business
     * @param name               The name inside this business
     * @param method             The method used for sharing
     * @param customTrackingData A {@link Map} with additional tracking data
     */
    public abstract void trackShare(final String contentType, final String id, final String name, final
    String method, final Map<String, Object> customTrackingData);


    /**
     * Sends a like event to the tracker
     *
     * @param contentType        The business specific content_type
     * @param id                 The id inside this business
     * @param name               The name inside this business
     * @param method             The method used for liking
     * @param customTrackingData A {@link Map} with additional tracking data
     */
    public abstract void trackLike(final String contentType, final String id, final String name, final
    String method, final Map<String, Object> customTrackingData);


    /**
     * Sends an invite event to the tracker
     *
     * @param contentType        The business specific content_type
     * @param id                 The id inside this business
     * @param name               The name inside this business
     * @param method             Describes a method for an invitation.
     * @param customTrackingData A {@link Map} with additional tracking data
     */
    public abstract void trackInvite(final String contentType, final String id, final String name, final
    String method, final Map<String, Object> customTrackingData);


    /**
     * Sends a search event to the tracker
     *
     * @param searchString       A {@link String} for the search.
     * @param success            Whether the search was successful.
     * @param contentType        The content type.
     * @param customTrackingData A {@link Map} with additional tracking data
     */
    public abstract void trackSearch(final String searchString, final Boolean success, final String contentType,
                                     final Map<String, Object> customTrackingData);


    /**
     * Sends an added payment info event to the tracker
     *
     * @param success            The success information.
     * @param customTrackingData A {@link Map} with additional tracking data
     */
    public abstract void trackAddPaymentInfo(final Boolean success,
                                             final Map<String, Object> customTrackingData);


    /**
     * Sends a completed registration event to the tracker
     *
     * @param registrationMethod How the registration was done
     * @param customTrackingData A {@link Map} with additional tracking data
     */
    public abstract void trackCompletedRegistration(final String registrationMethod,
                                                    final Map<String, Object> customTrackingData);


    /**
     * Sends a login event to the tracker
     *
     * @param contentType        The content type.
     * @param customTrackingData A {@link Map} with additional tracking data
     */
    public abstract void trackLogin(final String contentType, final Map<String,
            Object> customTrackingData);


    /**
     * Sends an opened from push notification event to the tracker
     *
     * @param customTrackingData A {@link Map} with additional tracking data
     */
    public abstract void trackOpenedFromPushNotification(final Map<String, Object> customTrackingData);


    /**
     * The keys of the tracking configuration that enable or disable single events.
     */
    public final static class EventFilters {
        // @formatter:off
        public static final String PAGE_VIEW = "pageView";
        /**
         * These strings are the exact keys read by applyEventFilters, and matching is case
         * sensitive, so "PageView" is not found. Renaming a key makes existing configurations
         * silently fall back to enabled for that event, because an absent key counts as true.
         */
        public static final String CUSTOM_EVENT = "customEvent";
        public static final String TIMED_EVENT = "timedEvent";
        public static final String ADD_TO_CART = "addToCart";
        public static final String INITIATE_CHECKOUT = "initiateCheckout";
        public static final String PURCHASE = "purchase";
        public static final String SHARE = "share";
        public static final String LIKE = "like";
        public static final String INVITE = "invite";
        public static final String SEARCH = "search";
        public static final String CAMPAIGN = "campaign";
        public static final String ADD_TO_WISHLIST = "addToWishlist";
        public static final String ADDED_PAYMENT_INFO = "addedPaymentInfo";
        public static final String COMPLETED_REGISTRATION = "completedRegistration";
        public static final String LOGIN = "login";
        public static final String OPENED_FROM_PUSH_NOTIFICATION = "openedFromPushNotification";
        // @formatter:on
    }

}
