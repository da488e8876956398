package com.telbero.android.lib.controller.menubar;

import android.view.ViewGroup;

import com.telbero.android.lib.view.custom.container.SGMenuBarContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the menu bars by source and shows the current one in the menu bar layout.
 */
public final class MenuBarController {

    public String tag = getClass().getSimpleName();

    public final ViewGroup menuBarLayout;

    public final Map<String, SGMenuBarContainer> menuBars = new HashMap<>();

    public SGMenuBarContainer currentMenuBar;

    public MenuBarController(ViewGroup menuBarLayout) {
        this.menuBarLayout = menuBarLayout;
    }

    /**
     * Destroys all menu bars.
     */
    public void reset() {
        for (SGMenuBarContainer menuBar : menuBars.values()) {
            menuBar.destroyWebView();
        }
        menuBars.clear();
        currentMenuBar = null;
        menuBarLayout.removeAllViews();
    }
}
