package com.telbero.android.lib.controller.resources;

/**
 * A monitor that can be finished by hand.
 */
public interface IResourceMonitor {
    /**
     * Finishes the monitoring and performs what waited for it.
     */
    void finishResourceMonitor();
}
