package com.telbero.android.lib.view.custom.backgroundmenu.contract;

import com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerWebView;

/**
 * The view showing the drawer.
 */
public interface DrawerView {

    void setPresenter(DrawerController presenter);

    void open();

    void close();

    /**
     * @param width drawer width in dp
     */
    void setWidth(int width);

    void setGestureLocked(boolean gestureLocked);

    void setLeftPosition();

    void setRightPosition();

    void setBackgroundPresentationType(SGDrawerWebView view);

    void setForegroundPresentationType(SGDrawerWebView view);

    void setPushingPresentationType(SGDrawerWebView view);

    void setContainerBackgroundColor(int color);
}
