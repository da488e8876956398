/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationServices. The fused provider keeps
 * the registered requests (readable by a test), removes them only through a connected client, and hands each fix
 * a test makes with setMockLocation to every listener whose request has not expired.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LocationServices {

    public static final Object API = "LocationServices.API";

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    public static final class FusedLocationProviderApi {

        /**
         * The listeners with their requests, in the order of registration.
         */
        public final Map<LocationListener, LocationRequest> requests = new LinkedHashMap<>();

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            requests.put(listener, request);
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            requests.remove(listener);
        }

        public void setMockLocation(GoogleApiClient client, Location location) {
            for (Map.Entry<LocationListener, LocationRequest> e : new ArrayList<>(requests.entrySet())) {
                if (e.getValue().mExpireAt > SystemClock.elapsedRealtime()) {
                    e.getKey().onLocationChanged(location);
                }
            }
        }
    }
}
