package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.greeendao.gendao.DaoSession;
import com.telbero.android.lib.core.cache.greeendao.gendao.DataResponse;
import com.telbero.android.lib.core.cache.greeendao.gendao.Page;
import com.telbero.android.lib.core.cache.greeendao.gendao.Resource;

import java.util.List;

final class ClearCacheTask implements Runnable {
    private final boolean clearVariables;

    ClearCacheTask(boolean clearVariables) {
        this.clearVariables = clearVariables;
    }

    @Override
    public void run() {
        final DaoSession session = GreenDaoCacheStore.daoSession;
        final List<Resource> resources = session.resourceDao.queryBuilder().build().list();
        GreenDaoCacheStore.deleteCacheFiles(resources);
        session.resourceDao.deleteInTx(resources);
        final List<Page> pages = session.pageDao.queryBuilder().build().list();
        GreenDaoCacheStore.deleteCacheFiles(pages);
        session.pageDao.deleteInTx(pages);
        final List<DataResponse> dataResponses = session.dataResponseDao.queryBuilder().build().list();
        GreenDaoCacheStore.deleteCacheFiles(dataResponses);
        session.dataResponseDao.deleteInTx(dataResponses);
        session.webStorageDao.deleteInTx(session.webStorageDao.queryBuilder().build().list());
        if (clearVariables) {
            session.variableDao.deleteInTx(session.variableDao.queryBuilder().build().list());
        }
    }
}
