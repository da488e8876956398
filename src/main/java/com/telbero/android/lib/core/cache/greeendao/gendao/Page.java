package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * A cached page; its content is in a file of the cache directory.
 */
public class Page implements DaoEntity {

    public Long id;
    public String key;
    public String url;
    public String webKey;
    public String fileName;
    public long expires;
    public boolean persistent;
    public long lastAccess;

    @Override
    public String getFileName() {
        return fileName;
    }
}
