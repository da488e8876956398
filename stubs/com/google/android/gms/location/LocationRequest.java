/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (obfuscated fields:
 * b = priority, c = interval, d = fastest interval, e = fastest interval set explicitly, f = expiry, elapsed
 * realtime in ms), with the SDK's defaults.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public int b = 102;
    public long c = 3600000L;
    public long d = 600000L;
    public boolean e;
    public long f = Long.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
