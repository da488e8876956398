package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.greeendao.gendao.Resource;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceDao;

final class TrackResourceAccessTask implements Runnable {
    private final String url;

    TrackResourceAccessTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        final ResourceDao resourceDao = GreenDaoCacheStore.daoSession.resourceDao;
        final Resource resource = resourceDao.queryBuilder().where(ResourceDao.Properties.Key.eq(url)).build().unique();
        if (resource != null) {
            resource.lastAccess = System.currentTimeMillis();
            resourceDao.insertOrReplace(resource);
        }
    }
}
