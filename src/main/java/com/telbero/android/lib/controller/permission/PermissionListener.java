package com.telbero.android.lib.controller.permission;

/**
 * Receives the result of a permission request made through {@link PermissionManager}.
 */
public interface PermissionListener {

    /**
     * @param permissionGranted whether the permission was granted
     */
    void onPermissionResult(boolean permissionGranted);
}
