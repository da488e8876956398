package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * The cached boot app.
 */
public class BootApp {

    public Long id;
    public String key;
    public String content;
    public String version;
}
