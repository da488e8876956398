package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * A cached data response; its body is in a file of the cache directory.
 */
public class DataResponse implements DaoEntity {

    public Long id;
    public String key;
    public String webKey;
    public String fileName;
    public long expires;

    @Override
    public String getFileName() {
        return fileName;
    }
}
