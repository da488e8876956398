package com.telbero.android.lib.controller.resources;

/**
 * Informed when a resource monitor has finished.
 */
public interface ResourceMonitorListener {
    void onMonitoringFinished();
}
