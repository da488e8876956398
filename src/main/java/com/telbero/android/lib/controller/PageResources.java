package com.telbero.android.lib.controller;

import com.telbero.android.lib.controller.logging.Logger;

/**
 * The page resources of the running boot app; a new boot app unsets them.
 */
public final class PageResources {

    public String tag = getClass().getSimpleName();

    public void unset() {
        Logger.debug(tag, "Page resources unset.");
    }
}
