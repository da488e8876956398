/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil. The availability is the
 * static `status` (SUCCESS unless a test sets another code); clients built on the stand-ins fail to connect
 * when it is not SUCCESS.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    public static int status = ConnectionResult.SUCCESS;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    /**
     * Missing (1), update required (2), disabled (3) and invalid (9) services can be fixed by the user.
     */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
            .setMessage("Google Play services are not available (" + errorCode + ").")
            .setPositiveButton(android.R.string.ok, null)
            .create();
    }
}
