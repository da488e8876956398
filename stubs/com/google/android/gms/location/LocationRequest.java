/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (mExpireAt in elapsed
 * realtime ms), with the SDK's defaults.
 */
package com.google.android.gms.location;

import android.os.SystemClock;

public final class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    long mInterval = 3600000L;
    long mFastestInterval = 600000L;
    boolean mExplicitFastestInterval;
    long mExpireAt = Long.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    /**
     * The fastest interval follows the interval unless it was set explicitly.
     */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        if (!mExplicitFastestInterval) {
            mFastestInterval = (long) (mInterval / 6.0);
        }
        return this;
    }

    /**
     * The request expires after the duration.
     */
    public LocationRequest setExpirationDuration(long millis) {
        long now = SystemClock.elapsedRealtime();
        if (millis > Long.MAX_VALUE - now) {
            mExpireAt = Long.MAX_VALUE;
        } else {
            mExpireAt = millis + now;
        }
        if (mExpireAt < 0L) {
            mExpireAt = 0L;
        }
        return this;
    }
}
