package com.telbero.android.lib.controller;

import com.telbero.android.lib.controller.monitor.ResourceMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the boot failover monitors, so that a new boot can stop the timers of the previous one.
 */
public final class MonitorRegistry {

    private static MonitorRegistry instance;

    private final List<ResourceMonitor> monitors = new ArrayList<>();

    private MonitorRegistry() {
    }

    public static synchronized MonitorRegistry getInstance() {
        if (instance == null) {
            instance = new MonitorRegistry();
        }
        return instance;
    }

    public void register(ResourceMonitor monitor) {
        if (!monitors.contains(monitor)) {
            monitors.add(monitor);
        }
    }

    /**
     * Cancels the failover timers of the registered monitors and forgets them.
     */
    public void reset() {
        for (ResourceMonitor monitor : monitors) {
            if (monitor.timer != null) {
                monitor.timer.cancel();
            }
        }
        monitors.clear();
    }
}
