package com.telbero.android.lib.core.cache;

/**
 * Holds the keys that the cache could not serve in shadow mode, so that they can be loaded again.
 */
public final class CacheQueue {

    private final ReloadKeys queue = new ReloadKeys();

    public ReloadKeys getQueue() {
        return queue;
    }
}
