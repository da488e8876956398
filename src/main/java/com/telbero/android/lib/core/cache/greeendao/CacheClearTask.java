/*
 * Removes expired rows, and the cache files those rows name, from four cache tables in a single
 * pass. It reads the static session that GreenDaoCacheStore creates, so a store must exist before
 * this runs. The store runs it inside one transaction. Each block finds the matching rows, deletes
 * their files, then deletes the rows.
 */
package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.greeendao.gendao.DataResponse;
import com.telbero.android.lib.core.cache.greeendao.gendao.DataResponseDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.Page;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.Resource;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorageDao;

import java.util.List;

final class CacheClearTask implements Runnable {

    @Override
    public void run() {

        {
            final ResourceDao resourceDao = GreenDaoCacheStore.daoSession.resourceDao;
            // Only rows whose expiry is already past and that are not marked persistent are
            // picked, so persistent resources stay however old they are.
            final List<Resource> expiredResources = resourceDao.queryBuilder()
                    .where(ResourceDao.Properties.Expires.lt(System.currentTimeMillis()),
                            ResourceDao.Properties.Persistent.eq(false)).build().list();
            // Files are deleted first because the entities still carry their file names; deleting
            // the rows first would leave those files behind with nothing pointing at them.
            GreenDaoCacheStore.deleteCacheFiles(expiredResources); 
            resourceDao.deleteInTx(expiredResources);
        }

        {
            final PageDao pageDao = GreenDaoCacheStore.daoSession.pageDao;
            final List<Page> expiredPages = pageDao.queryBuilder()
                    .where(PageDao.Properties.Expires.lt(System.currentTimeMillis()),
                            PageDao.Properties.Persistent.eq(false)).build().list();
            GreenDaoCacheStore.deleteCacheFiles(expiredPages); 
            pageDao.deleteInTx(expiredPages);
        }

        {
            final DataResponseDao dataResponseDao = GreenDaoCacheStore.daoSession.dataResponseDao;
            // Data responses have no persistent filter, so every one past its expiry is removed.
            final List<DataResponse> expiredDataResponses = dataResponseDao.queryBuilder()
                    .where(DataResponseDao.Properties.Expires.lt(System.currentTimeMillis()))
                    .build().list();
            GreenDaoCacheStore.deleteCacheFiles(expiredDataResponses); 
            dataResponseDao.deleteInTx(expiredDataResponses);
        }

        {
            final WebStorageDao webStorageDao = GreenDaoCacheStore.daoSession.webStorageDao;
            // The range starts at 1, so entries with expires 0, which the store treats as never
            // expiring, are kept. With now at 9000, an entry with expires 5000 is removed. Web
            // storage rows carry no files.
            webStorageDao.deleteInTx(webStorageDao.queryBuilder()
                        .where(
                                WebStorageDao.Properties.Expires.between(1, System.currentTimeMillis()))
                        .build().list());
        }
    }
}
