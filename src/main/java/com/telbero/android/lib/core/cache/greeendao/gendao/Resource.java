package com.telbero.android.lib.core.cache.greeendao.gendao;

import java.util.Map;

/**
 * A cached resource; its data is in a file of the cache directory.
 */
public class Resource implements DaoEntity {

    public Long id;
    public String key;
    public String fileName;
    public String mimeType;
    public String encoding;
    public int statusCode;
    public String reasonPhrase;
    public Map<String, String> responseHeaders;
    public long expires;
    public boolean persistent;
    public long lastAccess;

    @Override
    public String getFileName() {
        return fileName;
    }
}
