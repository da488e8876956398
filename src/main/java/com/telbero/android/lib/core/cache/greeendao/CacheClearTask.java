package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.greeendao.gendao.DataResponseDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.Page;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.Resource;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorageDao;

import java.util.List;

final class CacheClearTask implements Runnable {
    final GreenDaoCacheStore owner;

    CacheClearTask(GreenDaoCacheStore greenDaoCacheStore) {
        this.owner = greenDaoCacheStore;
    }

    @Override
    public void run() {

        {
            final ResourceDao resourceDao = GreenDaoCacheStore.daoSession.resourceDao;
            final List<Resource> expiredResources = org.b.a.d.g.a(resourceDao)
                    .a(ResourceDao.Properties.Expires.c(System.currentTimeMillis()),
                            ResourceDao.Properties.Persistent.a(false)).a().b();
            GreenDaoCacheStore.deleteCacheFiles(expiredResources); 
            resourceDao.a(expiredResources);
        }

        {
            final PageDao pageDao = GreenDaoCacheStore.daoSession.pageDao;
            final List<Page> expiredPages = org.b.a.d.g.a(pageDao)
                    .a(PageDao.Properties.Expires.c(System.currentTimeMillis()),
                            PageDao.Properties.Persistent.a(false)).a().b();
            GreenDaoCacheStore.deleteCacheFiles(expiredPages); 
            pageDao.a(expiredPages);
        }

        {
            final DataResponseDao dataResponseDao = GreenDaoCacheStore.daoSession.dataResponseDao;
            final List expiredDataResponses = org.b.a.d.g.a(dataResponseDao)
                    .a(DataResponseDao.Properties.Expires.c(System.currentTimeMillis()))
                    .a().b();
            GreenDaoCacheStore.deleteCacheFiles(expiredDataResponses); 
            dataResponseDao.a(expiredDataResponses);
        }

        {
            final WebStorageDao webStorageDao = GreenDaoCacheStore.daoSession.webStorageDao;
            webStorageDao.a(org.b.a.d.g.a(webStorageDao)
                        .a(
                                new org.b.a.d.k(
                                        WebStorageDao.Properties.Expires,
                                        " BETWEEN ? AND ?",
                                        new Object[]{1, System.currentTimeMillis()}))
                        .a().b());
        }
    }
}
