package com.telbero.android.app;

import com.telbero.android.lib.controller.prefs.PreferencesStore;
import com.telbero.android.lib.core.cache.CacheQueue;
import com.telbero.android.lib.core.cache.CacheStore;
import com.telbero.android.lib.core.cache.greeendao.GreenDaoCacheStore;
import com.telbero.android.lib.core.cache.sql.SqlWebCache;

/**
 * The application of the Telbero shell. Holds the process-wide services used by the library.
 */
public class TelberoApp extends SGAbstractApplication {

    /**
     * The application preferences.
     */
    public static PreferencesStore preferences;

    /**
     * The one cache of pages, resources, variables, web storage and the boot app.
     */
    public static CacheStore cache;

    /**
     * Keys the cache could not serve while recording in shadow mode.
     */
    public static CacheQueue cacheQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new PreferencesStore(this);
        cacheQueue = new CacheQueue();
        cache = new GreenDaoCacheStore();
        if (getDatabasePath("telbero_sql_based_web_cache_engine.db").exists()) {
            // opening the legacy database moves its variables into the cache
            new SqlWebCache().close();
        }
        cache.clearExpiredEntries();
    }
}
