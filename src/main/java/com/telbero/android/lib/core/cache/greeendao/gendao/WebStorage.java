package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * A web storage entry.
 */
public class WebStorage {

    public Long id;
    public String key;
    public String value;
    public long createdAt;
    public long expires;
}
