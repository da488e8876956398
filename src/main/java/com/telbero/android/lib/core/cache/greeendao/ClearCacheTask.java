package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.greeendao.gendao.DaoSession;
import com.telbero.android.lib.core.cache.greeendao.gendao.DataResponse;
import com.telbero.android.lib.core.cache.greeendao.gendao.Page;
import com.telbero.android.lib.core.cache.greeendao.gendao.Resource;

import java.util.List;

final class ClearCacheTask implements Runnable {
    final GreenDaoCacheStore owner;
    private final boolean clearVariables;

    ClearCacheTask(GreenDaoCacheStore greenDaoCacheStore, boolean clearVariables) {
        this.owner = greenDaoCacheStore;
        this.clearVariables = clearVariables;
    }

    @Override
    public void run() {
        final DaoSession session = GreenDaoCacheStore.daoSession;
        final List<Resource> resources = org.b.a.d.g.a(session.resourceDao).a().b();
        GreenDaoCacheStore.deleteCacheFiles(resources);
        session.resourceDao.a(resources);
        final List<Page> pages = org.b.a.d.g.a(session.pageDao).a().b();
        GreenDaoCacheStore.deleteCacheFiles(pages);
        session.pageDao.a(pages);
        final List<DataResponse> dataResponses = org.b.a.d.g.a(session.dataResponseDao).a().b();
        GreenDaoCacheStore.deleteCacheFiles(dataResponses);
        session.dataResponseDao.a(dataResponses);
        session.webStorageDao.a(org.b.a.d.g.a(session.webStorageDao).a().b());
        if (clearVariables) {
            session.variableDao.a(org.b.a.d.g.a(session.variableDao).a().b());
        }
    }
}
