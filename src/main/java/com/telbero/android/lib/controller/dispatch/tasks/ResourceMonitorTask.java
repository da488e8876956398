package com.telbero.android.lib.controller.dispatch.tasks;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.resources.WebViewHostListener;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Hands an entry and a mode (ResourceMonitorConstants) to the resource monitor manager; posted on the
 * "sgResourceMonitor" channel.
 */
public final class ResourceMonitorTask implements Runnable {

    public final WebViewHostListener entry;
    public final int mode;

    public ResourceMonitorTask(WebViewHostListener entry, int mode) {
        this.entry = entry;
        this.mode = mode;
    }

    @Override
    public void run() {
        SGActivityAbstract activity = TelberoApp.getActivity();
        if (activity != null) {
            activity.controllers.resourceMonitorManager.handle(entry, mode);
        }
    }
}
