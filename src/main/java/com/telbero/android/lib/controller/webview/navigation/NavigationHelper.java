package com.telbero.android.lib.controller.webview.navigation;

/**
 * Navigation history of a web view.
 */
public interface NavigationHelper {

    void onGoBack();

    int getHistorySize();

    boolean canGoBack();
}
