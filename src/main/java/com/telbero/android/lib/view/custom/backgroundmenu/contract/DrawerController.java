package com.telbero.android.lib.view.custom.backgroundmenu.contract;

import com.telbero.android.lib.common.PresentationType;
import com.telbero.android.lib.controller.webview.query.WebViewBackgroundColorListener;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerWebView;

/**
 * Keeps the state of the drawer and tells the {@link DrawerView} what to show.
 */
public interface DrawerController extends WebViewBackgroundColorListener {

    void setDrawerView(DrawerView drawerView);

    /**
     * The drawer has opened.
     */
    void openDrawer();

    /**
     * The drawer has closed.
     */
    void closeDrawer();

    void onViewDismissed(SGDrawerWebView closedView);

    boolean closeIfOpen();

    void setWidth(int width);

    void setGestureLocked(boolean gestureLocked);

    void showView(SGDrawerWebView view);

    void switchView(SGDrawerWebView view, PresentationType presentationType);
}
