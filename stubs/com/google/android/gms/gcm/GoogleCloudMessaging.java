/*
 * Stand-in for Google Play services GCM (com.google.android.gms.gcm.GoogleCloudMessaging): the registration token
 * is the one a test sets, or else one derived from the package and the sender ids.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

public class GoogleCloudMessaging {

    public static String token;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (token != null) {
            return token;
        }
        if (senderIds.length == 0 || senderIds[0] == null) {
            throw new IOException("MISSING_SENDER");
        }
        return "gcm:" + context.getPackageName() + ":" + Integer.toHexString(Arrays.hashCode(senderIds));
    }
}
