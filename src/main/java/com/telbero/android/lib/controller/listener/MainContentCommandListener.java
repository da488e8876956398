package com.telbero.android.lib.controller.listener;

import org.json.JSONObject;

/**
 * Receives the commands of a page web view that concern its page container.
 */
public interface MainContentCommandListener {

    void updateNavigationBar(String title, JSONObject params);

    void setNavigationBar(String title, String subtitle, String leftButtonSrc, JSONObject leftButtonArguments,
                          JSONObject rightButtonArguments, boolean animated);

    void setRefreshEnabled(boolean enabled);

    void navigateTo(String src, String title, String previewSrc, JSONObject previewParams,
                    JSONObject navigationBarParams, boolean animated);
}
