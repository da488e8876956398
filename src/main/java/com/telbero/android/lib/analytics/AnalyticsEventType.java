package com.telbero.android.lib.analytics;

/**
 * The types of the analytics events, as stored in {@code TrackingEvent.type}.
 */
public final class AnalyticsEventType {
    public static final int PAGE_VIEW = 1;
    public static final int CUSTOM_EVENT = 2;
    public static final int TIMED_EVENT = 3;
    public static final int ADD_TO_CART = 4;
    public static final int ADD_TO_WISHLIST = 5;
    public static final int INITIATED_CHECKOUT = 6;
    public static final int PURCHASE = 7;
    public static final int SHARE = 8;
    public static final int LIKE = 9;
    public static final int INVITE = 10;
    public static final int SEARCH = 11;
    public static final int SET_CAMPAIGN = 12;
    public static final int ADDED_PAYMENT_INFO = 13;
    public static final int COMPLETED_REGISTRATION = 14;
    public static final int LOGIN = 15;
    public static final int OPENED_FROM_PUSH_NOTIFICATION = 16;
    public static final int SESSION_START = 17;
    public static final int SESSION_END = 18;
    public static final int USER_ID = 19;
}
