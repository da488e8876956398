package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.CachedPage;
import com.telbero.android.lib.core.cache.greeendao.gendao.Page;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageDao;
import com.telbero.android.lib.io.FileUtils;

import java.util.List;
import java.util.UUID;

final class PutPageTask implements Runnable {
    private final String url;
    private final CachedPage page;

    PutPageTask(String url, CachedPage page) {
        this.url = url;
        this.page = page;
    }

    @Override
    public void run() {
        final PageDao pageDao = GreenDaoCacheStore.daoSession.pageDao;
        final List<Page> replaced = pageDao.queryBuilder().where(PageDao.Properties.Key.eq(url)).build().list();
        GreenDaoCacheStore.deleteCacheFiles(replaced);
        pageDao.deleteInTx(replaced);

        final long now = System.currentTimeMillis();
        final Page entry = new Page();
        entry.key = url;
        entry.url = page.baseUrl != null ? page.baseUrl : "";
        entry.webKey = page.bucket;
        entry.fileName = UUID.randomUUID().toString();
        entry.expires = now + page.maxAge * 1000L;
        entry.lastAccess = now;
        if (FileUtils.writeBytes(entry.fileName, page.content.getBytes())) {
            pageDao.insertOrReplace(entry);
        }
    }
}
