package com.telbero.android.lib.controller.navigation;

/**
 * Ends the tab switch once the old tab has slid out.
 */
final class SlideOutListener extends SlideInListener {

    SlideOutListener(TabManager tabManager, PageStackApi newTab, PageStackApi oldTab, int layerType) {
        super(tabManager, newTab, oldTab, layerType, oldTab);
    }
}
