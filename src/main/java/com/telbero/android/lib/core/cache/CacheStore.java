package com.telbero.android.lib.core.cache;

import java.util.HashMap;
import java.util.List;

/**
 * The app's cache of pages, resources, web storage entries, client variables and the boot app.
 */
public interface CacheStore {

    void enableAccessTracking();

    void disableAccessTracking();

    void enableShadowMode();

    void disableShadowMode();

    void putBootApp(CacheListener bootApp);

    CacheListener getBootApp();

    void putResource(String url, CachedResource resource);

    CachedResource getResource(String url);

    void putPage(String url, CachedPage page);

    CachedPage getPage(String url);

    void removePage(String url);

    void putWebStorage(String key, WebStorageEntry entry);

    WebStorageEntry getWebStorageValue(String key, String serial);

    void removeWebStorage(String key);

    void putVariable(CacheEntry variable);

    void putVariables(List<CacheEntry> variables);

    CacheEntry getVariable(String name, String namespace);

    HashMap<String, String> getVariablesMap(String namespace);

    void removeVariables(String name);

    /**
     * @param clearVariables whether the client variables are cleared too
     */
    void clearCache(boolean clearVariables);

    /**
     * @param keys    keys of pages, data responses, web storage entries and resources
     * @param webKeys buckets of pages and data responses
     */
    void clearCacheKeys(List<String> keys, List<String> webKeys);

    void clearExpiredEntries();

    String getStringResource(String key, String namespace);
}
