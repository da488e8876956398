package com.telbero.android.lib.controller.navigation;

import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * The tab navigation of the shell activity.
 */
public interface TabManagerApi {

    void openPage(SGWebView webView, String source, String tab, String title, String previewSrc, JSONObject previewParams,
                  JSONObject navigationBarParams, boolean emulateBrowser, boolean animated);

    void showTab(String tab, String animation, String speedFactor, boolean addToHistory);

    void flushTab(SGWebView webView, String tab);

    void popTabToRoot(SGWebView webView, String tab);

    void popTab(SGWebView webView, String tab);

    void cleanTab(SGWebView webView, String tab);

    void setNavigationBar(SGWebView webView, String source, String tab);

    void showNavigationBarForTab(SGWebView webView, String tab, String animation);

    void hideNavigationBarForTab(SGWebView webView, String tab, String animation);

    boolean goBack();

    void releaseStacks(int amount);

    void destroyTabs();

    void refreshStacks();
}
