package com.telbero.android.lib.controller.appconfig.a;

import com.telbero.android.lib.controller.appconfig.c.AppConfigData;

/**
 * Receives the configuration entered on an app-config page.
 */
public interface AppConfigHost {
    void onConfigLoaded(AppConfigData data);

    void onConfigFailed();
}
