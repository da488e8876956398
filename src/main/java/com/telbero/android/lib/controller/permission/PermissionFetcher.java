package com.telbero.android.lib.controller.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the permissions the app requests and whether each is granted, then sends them to the web view of the
 * {@link PermissionController} on the UI thread.
 */
public final class PermissionFetcher implements Runnable {

    private final PermissionController controller;

    public PermissionFetcher(PermissionController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        final JSONObject permissions = new JSONObject();
        Context context = SGAbstractApplication.getContext();
        try {
            String[] requested = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String permission : requested) {
                    permissions.put(permission,
                        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
                }
            }
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            Logger.error(controller.tag, "Cannot read the app permissions: " + e);
        }
        final SGWebView webView = controller.webView;
        SGActivityAbstract activity = TelberoApp.getActivity();
        if (webView != null && activity != null) {
            activity.runOnUiThread(() -> webView.getEventCallHelper().sendPageEvent(permissions));
        }
    }
}
