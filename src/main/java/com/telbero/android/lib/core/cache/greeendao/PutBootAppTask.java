package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.CacheListener;
import com.telbero.android.lib.core.cache.greeendao.gendao.BootApp;

final class PutBootAppTask implements Runnable {
    private final CacheListener bootApp;

    PutBootAppTask(CacheListener bootApp) {
        this.bootApp = bootApp;
    }

    @Override
    public void run() {
        final BootApp entry = new BootApp();
        entry.key = "bootAppCacheEntry";
        entry.version = bootApp.identifier;
        entry.content = bootApp.content;
        GreenDaoCacheStore.daoSession.bootAppDao.insertOrReplace(entry);
    }
}
