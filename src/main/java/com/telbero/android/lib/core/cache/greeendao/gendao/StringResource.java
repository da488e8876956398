package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * A localized string.
 */
public class StringResource {

    public Long id;
    public String key;
    public String namespace;
    public String value;
}
