package com.telbero.android.lib.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the pages the server sends and shows them in the web views waiting for them.
 */
public final class PageHistory {

    private final ControllerRegistry controllers;

    private final List<String> pageIds = new ArrayList<>();

    public PageHistory(ControllerRegistry controllers) {
        this.controllers = controllers;
    }

    /**
     * Caches the page and hands it to the web views waiting for it.
     */
    public void recordPage(String pageId, String baseUrl, String content, String bucket, long ttl) {
        controllers.requestHandler.onPageResponse(pageId, baseUrl, content, bucket, ttl);
        controllers.pageRenderer.notifyViews(pageId, baseUrl, content);
        pageIds.add(pageId);
    }

    /**
     * Forgets the recorded pages.
     */
    public void clear() {
        pageIds.clear();
    }
}
