package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * An entity whose content is kept in a file of the cache directory.
 */
public interface DaoEntity {

    String getFileName();
}
