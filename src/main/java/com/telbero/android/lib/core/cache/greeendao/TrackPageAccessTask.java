package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.greeendao.gendao.Page;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageDao;

final class TrackPageAccessTask implements Runnable {
    private final String url;

    TrackPageAccessTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        final PageDao pageDao = GreenDaoCacheStore.daoSession.pageDao;
        final Page page = pageDao.queryBuilder().where(PageDao.Properties.Key.eq(url)).build().unique();
        if (page != null) {
            page.lastAccess = System.currentTimeMillis();
            pageDao.insertOrReplace(page);
        }
    }
}
