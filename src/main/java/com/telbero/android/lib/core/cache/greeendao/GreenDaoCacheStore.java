/*
 * Caches resources, pages, web storage entries, variables, string resources and one boot app entry
 * in a greenDAO SQLite database. Resource and page bodies are kept in files named by each row.
 * Most writes run task objects inside daoSession transactions, while reads query the DAOs
 * directly. The session is static and is shared with CacheClearTask and the task classes, and each
 * constructor call replaces it. Two flags change behaviour: access tracking makes page and
 * resource reads record a hit, and shadow mode returns stale pages and resources and turns cache
 * clearing into a logged no-op.
 */
package com.telbero.android.lib.core.cache.greeendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.base.Maintainable;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.core.cache.CacheListener;
import com.telbero.android.lib.core.cache.CacheStore;
import com.telbero.android.lib.core.cache.CachedPage;
import com.telbero.android.lib.core.cache.CachedResource;
import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.core.cache.greeendao.gendao.BootApp;
import com.telbero.android.lib.core.cache.greeendao.gendao.BootAppDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.DaoEntity;
import com.telbero.android.lib.core.cache.greeendao.gendao.DaoSession;
import com.telbero.android.lib.core.cache.greeendao.gendao.DataResponse;
import com.telbero.android.lib.core.cache.greeendao.gendao.DataResponseDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.Page;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.Resource;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.StringResource;
import com.telbero.android.lib.core.cache.greeendao.gendao.StringResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.Variable;
import com.telbero.android.lib.core.cache.greeendao.gendao.VariableDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorage;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorageDao;
import com.telbero.android.lib.io.FileUtils;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Implementiert einen Cache-Store auf der greenDao-Library.</p>
 */
public final class GreenDaoCacheStore implements Maintainable, CacheStore {

    /**
     * Static so the package's task classes can reach it. It is only set by the constructor, so
     * nothing here works until a store has been built.
     */
    static DaoSession daoSession;

    /**
     * Off by default. When on, getResource and getPage each run an extra transaction to record the
     * lookup.
     */
    private boolean accessTrackingEnabled;
    /**
     * Off by default. When on, lookups ignore expiry and queue stale or missing keys, and both
     * clear methods only log.
     */
    private boolean shadowMode;

    private GreenDaoCacheStore(Context context) {
        // Opens a writable handle on the database named telbero-db and wraps it in a new session
        // that replaces any earlier one.
        CacheDbHelper helper = new CacheDbHelper(context, "telbero-db", null);
        SQLiteDatabase database = helper.getWritableDatabase();
        daoSession = new TelberoDaoMaster(database).newSession();
    }

    /**
     * Default-Konstruktor
     */
    public GreenDaoCacheStore() {
        // Takes the application context, so the application must be initialised before a store is
        // built.
        this(SGAbstractApplication.getContext());
    }

    String logTag = this.getClass().getSimpleName();

    @Override
    public void enableAccessTracking() {
        this.accessTrackingEnabled = true;
    }

    @Override
    public void disableAccessTracking() {
        this.accessTrackingEnabled = false;
    }

    @Override
    public void enableShadowMode() {
        this.shadowMode = true;
    }

    @Override
    public void disableShadowMode() {
        this.shadowMode = false;
    }

    @Override
    public void putBootApp(CacheListener bootApp) {
        this.daoSession.runInTx(new PutBootAppTask(bootApp));
    }

    @Override
    public CacheListener getBootApp() {
        // The boot app lives in a single row under a fixed key; when no such row exists the method
        // returns null.
        BootApp bootAppEntry = daoSession.bootAppDao.queryBuilder().where(BootAppDao.Properties.Key.eq("bootAppCacheEntry")).build().unique();
        return bootAppEntry != null ? new CacheListener(bootAppEntry.version, bootAppEntry.content) : null;
    }

    @Override
    public void putResource(String url, CachedResource resource) {
        if (!TelberoApp.preferences.shouldIgnoreCache()) {
            // An entry with expires 0 or with no body is silently not cached.
            if (resource.expires != 0 && resource.data != null) {
                this.daoSession.runInTx(new PutResourceTask(url, resource));
            }
        }
    }

    @Override
    public CachedResource getResource(String url) {
        if (!TelberoApp.preferences.shouldIgnoreCache()) {
            final Resource resource = this.findResource(url);
            if (this.accessTrackingEnabled) {
                // Tracking runs before the null check, so misses are recorded too.
                this.daoSession.runInTx(new TrackResourceAccessTask(url));
            }
            // An empty MIME type counts as a miss, as does a body file that cannot be read.
            if (resource != null && resource.mimeType.length() > 0) {
                final byte[] data = FileUtils.readBytes(resource.fileName);
                if (data != null) {
                    return new CachedResource(resource.mimeType, resource.encoding, resource.statusCode, resource.reasonPhrase,
                            resource.responseHeaders, data, resource.expires);
                }
            }
        }
        return null;
    }

    @Override
    public void putPage(String url, CachedPage page) {
        if (!TelberoApp.preferences.shouldIgnoreCache()) {
            this.daoSession.runInTx(new PutPageTask(url, page));
        }
    }

    @Override
    public CachedPage getPage(String url) {
        if (!TelberoApp.preferences.shouldIgnoreCache()) {
            final Page page = this.findPage(url);
            if (this.accessTrackingEnabled) {
                this.daoSession.runInTx(new TrackPageAccessTask(url));
            }
            // A row with an empty url is treated as absent. The body bytes are turned into a
            // String with the platform default charset.
            if (page != null && page.url.length() > 0) {
                final byte[] data = FileUtils.readBytes(page.fileName);
                if (data != null) {
                    return new CachedPage(new String(data), page.url, page.webKey, page.expires);
                }
            }
        }
        return null;
    }

    /**
     * Unlike resources and pages, web storage writes do not check the shouldIgnoreCache
     * preference.
     */
    @Override
    public void putWebStorage(String key, WebStorageEntry webStorageEntry) {        this.daoSession.runInTx(new PutWebStorageTask(key, webStorageEntry));    }
    /**
     * Age is in whole seconds since creation, truncated, so an entry created 2500 ms ago reports
     * "2". The serial is passed through unchanged. Only entries that findWebStorageEntry returns,
     * meaning unexpired or never expiring, produce a result.
     */
    @Override
    public WebStorageEntry getWebStorageValue(String key, String serial) {        final WebStorage webStorage = findWebStorageEntry(key);        WebStorageEntry result = null;        if(webStorage != null) {            final long age = (System.currentTimeMillis() - webStorage.createdAt)/1000;            result = new WebStorageEntry(webStorage.value, serial, Long.toString(age));        }        return result;    }

    @Override
    public void putVariable(CacheEntry variable) {
        // The caller's CacheEntry object is changed in place before the task runs.
        if (variable.namespace == null) {
            // a missing namespace is stored as the string "null"
            variable.namespace = "null";
        }
        this.daoSession.runInTx(new PutVariableTask(variable));
    }

    @Override
    public void putVariables(List<CacheEntry> cacheEntries) {
        List<Variable> variables = new ArrayList<Variable>();

        for (CacheEntry e : cacheEntries) {
            Variable v = new Variable();
            v.value = e.value;
            v.name = e.name;
            // Uses the same mapping as putVariable but leaves the caller's entries unchanged, and
            // all rows are written in one DAO transaction.
            v.namespace = e.namespace != null ? e.namespace : "null";
            variables.add(v);
        }
        daoSession.variableDao.insertOrReplaceInTx(variables, true);
    }
    
    @Override
    public CacheEntry getVariable(String name, String namespace) {
        // The namespace is matched exactly as given, so entries saved without one are only found
        // by passing the string "null". unique() expects at most one matching row.
        final Variable variable = daoSession.variableDao.queryBuilder().where(VariableDao.Properties.Name.eq(name), VariableDao.Properties.Namespace.eq(namespace))
                .build().unique();
        return variable != null ? new CacheEntry(variable.value, namespace, name) : null;
    }

    @Override
    public HashMap<String, String> getVariablesMap(String namespace) {
        QueryBuilder<Variable> builder = daoSession.variableDao.queryBuilder();
        builder.where(VariableDao.Properties.Namespace.eq(namespace));

        List<Variable> variables = builder.build().list();

        HashMap<String, String> resultVariables = new HashMap<String, String>();
        // If two rows share a name, the later one in the query result wins. No match gives an
        // empty map, never null.
        for (Variable v : variables) {
            resultVariables.put(v.name, v.value);
        }

        return resultVariables;
    }
    
    @Override
    public String getStringResource(String key, String namespace) {
        if (!TelberoApp.preferences.shouldIgnoreCache()) {
            final StringResource stringResource = daoSession.stringResourceDao.queryBuilder()
                    .where(StringResourceDao.Properties.Key.eq(key), StringResourceDao.Properties.Namespace.eq(namespace)).build().unique();
            return stringResource != null ? stringResource.value : null;
        }
        return null;
    }

    @Override
    public void removePage(String url) {
        final PageDao pageDao = daoSession.pageDao;
        // Looks up the row whose Key equals url. The list exists only because deleteCacheFiles
        // takes a list, and the file is deleted before the row so its name is still known.
        final Page page = pageDao.queryBuilder().where(PageDao.Properties.Key.eq(url)).build().unique();
        if (page != null) {
            List<Page> pages = new ArrayList<Page>();
            pages.add(page);
            deleteCacheFiles(pages);
            pageDao.delete(page);
        }
    }

    @Override
    public void removeWebStorage(String key) {
        final WebStorageDao webStorageDao = daoSession.webStorageDao;
        final WebStorage webStorage = webStorageDao.queryBuilder().where(WebStorageDao.Properties.Key.eq(key)).build().unique();
        if(webStorage != null) {
            webStorageDao.delete(webStorage);
        }
    }

    @Override
    public void removeVariables(String name) {
        VariableDao variableDao = daoSession.variableDao;
        // Deletes variables with this name in every namespace.
        variableDao.deleteInTx(variableDao.queryBuilder().where(VariableDao.Properties.Name.eq(name)).build().list());
    }

    @Override
    public void clearCache(final boolean clearVariables) {
        if (!this.shadowMode) {
            // The flag decides whether ClearCacheTask also wipes variables.
            this.daoSession.runInTx(new ClearCacheTask(clearVariables));
        } else {
            Logger.debug(logTag, "ignore clear cache. shadowMode is active.");
        }
    }

    @Override
    public void clearCacheKeys(final List<String> nativeKeys, final List<String> webKeys) {
        if (!this.shadowMode) {
            final PageDao pageDao = daoSession.pageDao;
            final DataResponseDao dataResponseDao = daoSession.dataResponseDao;
            final WebStorageDao webStorageDao = daoSession.webStorageDao;
            final ResourceDao resourceDao = daoSession.resourceDao;

            List<Page> nativePages = null;
            List<DataResponse> nativeDataResponse = null;
            List<WebStorage> webStorageGroup = null;
            List<Resource> nativeResources = null;
            // Null or empty lists skip their block. Native keys are matched against Key columns:
            // pages as sg_page:key, data responses as sg_data:key, and web storage and resources
            // as the bare key. For example, "home" becomes "sg_page:home" and "sg_data:home".
            if(nativeKeys != null && nativeKeys.size() > 0) {
                final List<String> pageKeys = prefixKeys(nativeKeys, "sg_page:");
                final List<String> dataKeys = prefixKeys(nativeKeys, "sg_data:");
                nativePages = pageDao.queryBuilder().where(PageDao.Properties.Key.in(pageKeys)).build().list();
                deleteCacheFiles(nativePages);
                pageDao.deleteInTx(nativePages);
                nativeDataResponse = dataResponseDao.queryBuilder().where(DataResponseDao.Properties.Key.in(dataKeys)).build().list();
                deleteCacheFiles(nativeDataResponse);
                dataResponseDao.deleteInTx(nativeDataResponse);
                webStorageGroup = webStorageDao.queryBuilder().where(WebStorageDao.Properties.Key.in(nativeKeys)).build().list();
                webStorageDao.deleteInTx(webStorageGroup);
                nativeResources = resourceDao.queryBuilder().where(ResourceDao.Properties.Key.in(nativeKeys)).build().list();
                deleteCacheFiles(nativeResources);
                resourceDao.deleteInTx(nativeResources);
            }
            // Web keys get the same prefixes but are matched only against the WebKey column of
            // pages and data responses; web storage and resources are left alone. Each deleteInTx
            // here is its own transaction, not one shared for the whole method.
            if (webKeys != null && webKeys.size() > 0) {
                final List<String> pageKeys = prefixKeys(webKeys, "sg_page:");
                final List<String> dataKeys = prefixKeys(webKeys, "sg_data:");
                nativePages = pageDao.queryBuilder().where(PageDao.Properties.WebKey.in(pageKeys)).build().list();
                deleteCacheFiles(nativePages);
                pageDao.deleteInTx(nativePages);
                nativeDataResponse = dataResponseDao.queryBuilder().where(DataResponseDao.Properties.WebKey.in(dataKeys)).build().list();
                deleteCacheFiles(nativeDataResponse);
                dataResponseDao.deleteInTx(nativeDataResponse);
            }
        } else {
            Logger.debug(logTag, "ignore clear cache. shadowMode is active.");
        }
    }

    /**
     * Paths are resolved against the app cache directory. The result of delete is ignored, so a
     * missing file does not stop the loop. Callers must pass the entities before their rows are
     * deleted.
     */
    static void deleteCacheFiles(List<? extends DaoEntity> entries) {
        for (DaoEntity entry : entries ) {
            final String fileName = entry.getFileName();
            File dest = new File(SGAbstractApplication.getContext().getCacheDir(), fileName);
            dest.delete();
        }
    }

    /**
     * Returns a new list in input order; for example ["a","b"] with "sg_page:" gives
     * ["sg_page:a","sg_page:b"].
     */
    private static List<String> prefixKeys(List<String> keys, String prefix) {
        List<String> prefixedKeys = new ArrayList<String>();
        for (String key : keys) {
            prefixedKeys.add(prefix + key);
        }
        return prefixedKeys;
    }

    @Override
    public void clearExpiredEntries() {
        // Running inside one transaction means an exception rolls back the row deletes, but files
        // already deleted stay deleted.
        this.daoSession.runInTx(new CacheClearTask());
    }

    @Override
    public void runMaintenance() {
        this.daoSession.runInTx(new RunMaintenanceTask());
    }

    final Resource findResource(String url) {
        final ResourceDao resourceDao = daoSession.resourceDao;
        final Resource resource;
        // In shadow mode the row is returned even when expired, so callers get stale data while
        // the key waits in the reload queue.
        if (this.shadowMode) {
            resource = resourceDao.queryBuilder().where(ResourceDao.Properties.Key.eq(url)).build().unique();
            // missing or expired resources are queued for reloading
            if (resource == null || (resource != null && resource.expires < System.currentTimeMillis())) {
                TelberoApp
                        .cacheQueue
                        .getQueue().resourceKeys.add(url);
            }
        } else {
            // Otherwise only rows that expire strictly after now are returned. A row whose expiry
            // equals now is not returned here, and in shadow mode it is not queued either, because
            // that check uses a strict less-than.
            resource = resourceDao.queryBuilder()
                    .where(ResourceDao.Properties.Key.eq(url),
                            ResourceDao.Properties.Expires.gt(System.currentTimeMillis())).build().unique();
        }
        return resource;
    }

    final Page findPage(String url) {
        final PageDao pageDao = daoSession.pageDao;
        final Page page;
        // Follows the same shadow-mode and expiry rules as findResource, but queues to pageKeys.
        if (this.shadowMode) {
            page = pageDao.queryBuilder().where(PageDao.Properties.Key.eq(url)).build().unique();
            // missing or expired pages are queued for reloading
            if (page == null || (page != null && page.expires < System.currentTimeMillis())) {
                TelberoApp
                        .cacheQueue
                        .getQueue()
                        .pageKeys
                        .add(url);
            }
        } else {
            page = pageDao.queryBuilder()
                    .where(PageDao.Properties.Key.eq(url),
                            PageDao.Properties.Expires.gt(System.currentTimeMillis())).build().unique();
        }
        return page;
    }

    /**
     * Static, since it needs only the shared session.
     */
    static WebStorage findWebStorageEntry(String key) {
        final QueryBuilder<WebStorage> builder = daoSession.webStorageDao.queryBuilder();
        final WhereCondition keyCondition = WebStorageDao.Properties.Key.eq(key);
        // the entry must either expire later or never expire (expires == 0)
        final WhereCondition notExpired = WebStorageDao.Properties.Expires.gt(System.currentTimeMillis());
        final WhereCondition neverExpires = WebStorageDao.Properties.Expires.eq(0);
        // The two expiry conditions are joined with OR, and that result is joined with the key
        // match by AND.
        builder.where(keyCondition, builder.or(notExpired, neverExpires));
        return builder.build().unique();
    }
}
