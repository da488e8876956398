package com.telbero.android.lib.controller.appconfig.a;

/**
 * Owner of the app-config dialog, told how it ended.
 */
public interface AppConfigController {
    void onConfigSaved();

    void onConfigCancelled();
}
