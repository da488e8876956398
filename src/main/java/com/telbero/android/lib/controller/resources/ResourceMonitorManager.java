package com.telbero.android.lib.controller.resources;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered resource monitors and applies the resource monitor tasks to them.
 * The last registered monitor that is still enabled is the active one.
 */
public final class ResourceMonitorManager {

    public String tag = getClass().getSimpleName();

    private final List<ResourceMonitor> monitors = new ArrayList<>();

    /**
     * Creates a monitor, starts it in the active one and keeps it on the stack until stopMonitoringResources.
     */
    public final void startMonitoring(final ResourceMonitorListener listener) {
        ResourceMonitor monitor = new ResourceMonitor(listener);
        TelberoApp.getActivity().controllers.resourceMonitorStack.monitors.push(monitor);
        handle(monitor, ResourceMonitorConstants.MONITOR_STARTED);
    }

    /**
     * Registers the monitor and makes it the active one.
     */
    public final void registerMonitor(final ResourceMonitor monitor) {
        monitors.remove(monitor);
        monitors.add(monitor);
        Logger.verbose(tag, "Registered monitor: " + monitor.entryId);
    }

    public final void unregister(final WebViewHostListener monitor) {
        monitors.remove(monitor);
    }

    /**
     * Disables every registered monitor.
     */
    public final void disable() {
        for (ResourceMonitor monitor : new ArrayList<>(monitors)) {
            monitor.disable();
        }
    }

    private ResourceMonitor getActiveMonitor() {
        for (int i = monitors.size() - 1; i >= 0; i--) {
            if (monitors.get(i).enabled) {
                return monitors.get(i);
            }
        }
        return null;
    }

    /**
     * Applies a task of the given mode (see {@link ResourceMonitorConstants}) for the entry.
     */
    public final void handle(final WebViewHostListener entry, final int mode) {
        ResourceMonitor active = getActiveMonitor();
        if (mode == ResourceMonitorConstants.DEFAULT_MODE || mode == ResourceMonitorConstants.MONITOR_STARTED) {
            if (mode == ResourceMonitorConstants.MONITOR_STARTED && monitors.contains(entry)) {
                return;
            }
            if (active != null && active != entry && !active.monitoredEntries.contains(entry)) {
                active.addEntry(entry);
            }
            if (mode == ResourceMonitorConstants.MONITOR_STARTED) {
                registerMonitor((ResourceMonitor) entry);
            }
        } else {
            if (mode == ResourceMonitorConstants.MONITOR_FINISHED) {
                unregister(entry);
            }
            for (ResourceMonitor monitor : new ArrayList<>(monitors)) {
                if (monitor.monitoredEntries.remove(entry)) {
                    monitor.logEntry(entry, "removed");
                    if (!monitor.enabled) {
                        monitor.checkMonitorListEmpty();
                    }
                }
            }
        }
    }
}
