package com.telbero.android.lib.controller.resources;

import android.os.Handler;
import android.os.Looper;

import com.telbero.android.lib.controller.logging.Logger;

import java.util.TimerTask;

/**
 * Failover of a resource monitor: when it runs, the monitor stops waiting and finishes on the UI thread.
 */
public final class MonitorTimeoutTask extends TimerTask {

    private final ResourceMonitor monitor;

    public MonitorTimeoutTask(ResourceMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Logger.info(monitor.tag, "Failover for monitor: " + monitor.entryId);
                monitor.monitoredEntries.clear();
                monitor.finishMonitoring();
            }
        });
    }
}
