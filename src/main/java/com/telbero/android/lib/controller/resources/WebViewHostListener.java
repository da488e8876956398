package com.telbero.android.lib.controller.resources;

/**
 * An entry a resource monitor waits for (a loading web view or a nested monitor).
 */
public interface WebViewHostListener {
    long getEntryId();
}
