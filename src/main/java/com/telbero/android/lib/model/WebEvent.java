package com.telbero.android.lib.model;

import org.json.JSONArray;

/**
 * A javascript event for a web view: its name and data.
 */
public final class WebEvent {

    public final String eventName;
    public final JSONArray eventData;

    public WebEvent(String eventName, JSONArray eventData) {
        this.eventName = eventName;
        this.eventData = eventData;
    }
}
