package com.telbero.android.lib.controller.permission;

import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Holds the web view that asked for the app permissions.
 */
public final class PermissionController {

    public String tag = getClass().getSimpleName();

    /**
     * The web view the permissions are sent to.
     */
    public SGWebView webView;
}
