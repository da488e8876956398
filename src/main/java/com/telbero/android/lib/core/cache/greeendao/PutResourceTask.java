package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.CachedResource;
import com.telbero.android.lib.core.cache.greeendao.gendao.Resource;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceDao;
import com.telbero.android.lib.io.FileUtils;

import java.util.List;
import java.util.UUID;

final class PutResourceTask implements Runnable {
    private final String url;
    private final CachedResource resource;

    PutResourceTask(String url, CachedResource resource) {
        this.url = url;
        this.resource = resource;
    }

    @Override
    public void run() {
        final ResourceDao resourceDao = GreenDaoCacheStore.daoSession.resourceDao;
        final List<Resource> replaced = resourceDao.queryBuilder().where(ResourceDao.Properties.Key.eq(url)).build().list();
        GreenDaoCacheStore.deleteCacheFiles(replaced);
        resourceDao.deleteInTx(replaced);

        final long now = System.currentTimeMillis();
        final Resource entry = new Resource();
        entry.key = url;
        entry.fileName = UUID.randomUUID().toString();
        entry.mimeType = resource.mimeType != null ? resource.mimeType : "";
        entry.encoding = resource.encoding;
        entry.statusCode = resource.statusCode;
        entry.reasonPhrase = resource.reasonPhrase;
        entry.responseHeaders = resource.responseHeaders;
        // an expiry below the current time is a lifetime
        entry.expires = resource.expires < now ? resource.expires + now : resource.expires;
        entry.lastAccess = now;
        if (FileUtils.writeBytes(entry.fileName, resource.data)) {
            resourceDao.insertOrReplace(entry);
        }
    }
}
