package com.telbero.android.lib.core.network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The background requests of the app: a request added to {@link #requestQueue} runs on one of two worker threads.
 */
public final class Network {

    public final BlockingQueue<Runnable> requestQueue = new LinkedBlockingQueue<>();

    public Network() {
        new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, requestQueue, task -> {
            Thread thread = new Thread(task, "sgRequest");
            thread.setDaemon(true);
            return thread;
        }).prestartAllCoreThreads();
    }
}
