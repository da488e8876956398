package com.telbero.android.lib.controller.tracking.model;

import com.telbero.android.lib.controller.logging.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The Event timer should be used if you need to track a timer event in different trackers. <br/>
 * This Event timer knows following objects:
 * <ul>
 * <li> eventName to know for which event it is created
 * <li> timerName to know which timer it is
 * <li> startTime the time when the timer was created.
 * <ul/>
 */
public final class EventTimer {

    /**
     * Tag for android logging
     */
    private String tag = getClass().getSimpleName();

    /**
     * The fields are public and mutable, and nothing here keeps them consistent with startTime
     * once the timer exists.
     */
    public String eventName;
    public String timerName;
    public String category;
    public long startTime;
    public Map<String, Object> params;

    /**
     * Creates an EventTimer object.
     *
     * @param eventName The name of the event
     * @param category  The category of the event
     * @param timerName The name of the timer
     * @param params    Additional parameters of the event
     */
    public EventTimer(final String eventName, final String category, final String timerName, final Map<String, Object> params) {
        this.eventName = eventName;
        this.timerName = timerName;
        this.category = category;
        // The given map is kept as it is, not copied, so addAdditionalParams later writes into the
        // caller's map. A null map is allowed and is replaced on the first add.
        this.params = params;
        // Wall-clock milliseconds taken at construction. An elapsed time measured against it can
        // jump if the device clock changes.
        startTime = System.currentTimeMillis();
    }

    /***
     * Adds additional parameters to the currently stored parameters.
     * If the internal parameters are null a new map will be instantiated.
     * If given parameters with the same key are already existing they always get overridden.
     *
     * @param additionalParams The parameters to add
     */

    public final void addAdditionalParams(Map<String, Object> additionalParams) {
        // This runs before the null check of additionalParams, so even a call with null leaves
        // params non-null.
        if (params == null) {
            // Ensure there is a map to put the entries into.
            params = new HashMap<>();
        }

        if (additionalParams == null) {
            Logger.warn(tag, "Given additional params are null. TimerName -> " + timerName, true);
        } else {
            // Added entries win over existing ones with the same key. For example, an existing
            // {"step": 1} plus {"step": 2} leaves "step" as 2.
            for (Map.Entry<String, Object> entry : additionalParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }

}
