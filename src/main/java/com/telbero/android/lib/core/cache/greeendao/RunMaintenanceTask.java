package com.telbero.android.lib.core.cache.greeendao;

/**
 * Maintenance of the cache: removes the expired entries.
 */
final class RunMaintenanceTask implements Runnable {
    final GreenDaoCacheStore owner;

    RunMaintenanceTask(GreenDaoCacheStore greenDaoCacheStore) {
        this.owner = greenDaoCacheStore;
    }

    @Override
    public void run() {
        new CacheClearTask(owner).run();
    }
}
