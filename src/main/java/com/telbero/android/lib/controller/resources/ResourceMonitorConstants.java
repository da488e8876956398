package com.telbero.android.lib.controller.resources;

/**
 * Modes of a {@link com.telbero.android.lib.controller.dispatch.tasks.ResourceMonitorTask}.
 */
public final class ResourceMonitorConstants {

    /**
     * A web view starts loading: the active monitor waits for it.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * A web view has loaded or is released: no monitor waits for it any more.
     */
    public static final int WEB_VIEW = 1;

    /**
     * A monitor was created: it joins the active monitor and becomes the active one.
     */
    public static final int MONITOR_STARTED = 2;

    /**
     * A monitor has finished: it leaves its parent and is unregistered.
     */
    public static final int MONITOR_FINISHED = 3;

    private ResourceMonitorConstants() {
    }
}
