package com.telbero.android.lib.view.custom.backgroundmenu.contract;

import java.util.Map;

/**
 * Handles the background menu commands.
 */
public interface BackgroundMenuPresenter {

    void attach(DrawerView view, DrawerController presenter);

    void setActiveView(String target);

    void openDrawer(String target, String url, String presentation, String gestureArea);

    void updatePresentationType(String target, String presentationType);

    boolean closeDrawer();

    void applyConfig(Map<String, Object> config);

    void setGestureLocked(boolean gestureLocked);

    void clearViews();

    void lockGesture();

    void unlockGesture();
}
