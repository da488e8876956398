package com.telbero.android.lib.controller.resources;

import java.util.Stack;

/**
 * The monitors started by startMonitoringResources, waiting for their stopMonitoringResources.
 */
public final class ResourceMonitorStack {

    public String tag = getClass().getSimpleName();

    public final Stack<ResourceMonitor> monitors = new Stack<>();
}
