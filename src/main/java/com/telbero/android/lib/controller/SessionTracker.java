package com.telbero.android.lib.controller;

import com.telbero.android.lib.controller.logging.Logger;

/**
 * Logs the pages shown in this session.
 */
public final class SessionTracker {

    public String tag = getClass().getSimpleName();

    public void trackPage(String pageId, String baseUrl, String content) {
        Logger.debug(tag, "track page: " + pageId + " base: " + baseUrl);
    }
}
