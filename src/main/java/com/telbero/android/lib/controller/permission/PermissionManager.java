package com.telbero.android.lib.controller.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.common.CommandExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to help storing and delivering the results of requested permissions to the application when
 * the permission request is resolved by the user or automatically by the
 * {@link android.support.v4.app.ActivityCompat#requestPermissions(android.app.Activity, String[], int)}
 * command.
 * <p>
 * A listener will be registered with a request code. If the callback will be called with the
 * permissions request code inside the application is ready.
 * </p>
 * <p>
 * Permissions will be requested using the
 * {@link android.support.v4.app.ActivityCompat#requestPermissions(android.app.Activity, String[], int)} method
 * regardless of the target sdk version of the application.
 * </p>
 *
 */
public class PermissionManager implements CommandExecutor {

    private static PermissionManager instance;
    /**
     * Keyed by request code. A second request with the same code replaces the earlier listener, so
     * only the latest one is kept. Entries are only ever added in this class.
     */
    public Map<Integer, PermissionListener> pendingCallbacks = new HashMap<>();

    /**
     * Creates a new permission manager instance. Use {@link #getInstance()} to retrieve the shared
     * instance instead.
     */
    private PermissionManager() {
        /* Empty on purpose */
    }

    /**
     * @return a populated {@link PermissionManager} singleton instance.
     */
    public static PermissionManager getInstance() {
        // The unlocked first check skips the class lock once the instance exists. The second check
        // inside the lock makes two racing first callers still create only one instance.
        if (null == instance) {
            synchronized (PermissionManager.class) {
                if (null == instance) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Request for a system permission if not already granted.
     * @param perm The Permission that is to be obtained.
     * @param requestCode The permission request code passed to the system permission request
     * function.
     * @param listener If the permission is not granted the listener will be called as soon as the
     * permission result is received.
     * @return <code>true </code>if the permission is already granted<br /> *
     * <code>false</code> if the permission is denied or not requested yet.
     */
    public final boolean requestPermission(@NonNull final String perm,
                                           final int requestCode,
                                           @NonNull final PermissionListener listener) {
        boolean isGranted = true;
        // The listener is stored only when the permission is missing. An already granted
        // permission never calls the listener and just returns true.
        if (ActivityCompat.checkSelfPermission(TelberoApp.getActivity(), perm) != PackageManager.
            PERMISSION_GRANTED) {
            // Stored before the system request is made, so the listener is already registered when
            // the result comes back for this code.
            pendingCallbacks.put(requestCode, listener);
            // Request permission using the method of the ActivityCompat that aligns
            // to the current framework. requestPermission should be used even if
            // the application is not targeting the android.os.Build.VERSION_CODES#M version.
            ActivityCompat.requestPermissions(TelberoApp.getActivity(), new String[] {perm},
                requestCode);
            // Permission not granted, yet
            isGranted = false;
        }
        // True only when the permission was already granted at call time. A fresh request always
        // returns false.
        return isGranted;
    }

}
