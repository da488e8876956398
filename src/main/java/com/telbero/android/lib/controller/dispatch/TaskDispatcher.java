package com.telbero.android.lib.controller.dispatch;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, in the order they were posted.
 */
public final class TaskDispatcher {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param channel the name of the task's channel, e.g. "sgResourceMonitor"
     * @param task the task to run on the main thread
     */
    public void post(String channel, Runnable task) {
        handler.post(task);
    }
}
