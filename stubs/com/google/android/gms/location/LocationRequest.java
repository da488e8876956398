/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (mExpireAt in elapsed
 * realtime ms), with the SDK's defaults.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    public int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    public long mInterval = 3600000L;
    public long mFastestInterval = 600000L;
    public boolean mExplicitFastestInterval;
    public long mExpireAt = Long.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
