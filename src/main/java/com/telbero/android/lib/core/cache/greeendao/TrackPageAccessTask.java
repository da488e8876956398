package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.greeendao.gendao.Page;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageDao;

final class TrackPageAccessTask implements Runnable {
    final GreenDaoCacheStore owner;
    private final String url;

    TrackPageAccessTask(GreenDaoCacheStore greenDaoCacheStore, String url) {
        this.owner = greenDaoCacheStore;
        this.url = url;
    }

    @Override
    public void run() {
        final PageDao pageDao = GreenDaoCacheStore.daoSession.pageDao;
        final Page page = org.b.a.d.g.a(pageDao).a(PageDao.Properties.Key.a(url)).a().c();
        if (page != null) {
            page.lastAccess = System.currentTimeMillis();
            pageDao.insertOrReplace(page);
        }
    }
}
