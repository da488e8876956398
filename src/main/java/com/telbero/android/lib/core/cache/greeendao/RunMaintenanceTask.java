package com.telbero.android.lib.core.cache.greeendao;

/**
 * Maintenance of the cache: removes the expired entries.
 */
final class RunMaintenanceTask implements Runnable {

    @Override
    public void run() {
        new CacheClearTask().run();
    }
}
