package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorage;

final class PutWebStorageTask implements Runnable {
    private final String key;
    private final WebStorageEntry entry;

    PutWebStorageTask(String key, WebStorageEntry entry) {
        this.key = key;
        this.entry = entry;
    }

    @Override
    public void run() {
        final long now = System.currentTimeMillis();
        final WebStorage webStorage = new WebStorage();
        webStorage.key = key;
        webStorage.value = entry.value;
        webStorage.createdAt = now;
        // a ttl of 0 never expires
        webStorage.expires = entry.ttl != 0 ? now + entry.ttl * 1000L : 0;
        GreenDaoCacheStore.daoSession.webStorageDao.insertOrReplace(webStorage);
    }
}
