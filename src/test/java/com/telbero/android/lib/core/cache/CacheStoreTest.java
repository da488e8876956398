package com.telbero.android.lib.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.core.cache.sql.SqlWebCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    private final CacheStore cache = TelberoApp.cache;

    private static CachedResource resource(String text, long expires) {
        return new CachedResource("text/css", "utf-8", 200, "OK", new HashMap<String, String>(), text.getBytes(), expires);
    }

    private static int cacheFiles() {
        return RuntimeEnvironment.getApplication().getCacheDir().list().length;
    }

    @Test
    public void entriesComeBackUntilTheyExpire() throws Exception {
        cache.putPage("sg_page:home", new CachedPage("<html>home</html>", "http://shop.example/", "b1", 60));
        cache.putPage("sg_page:old", new CachedPage("<html>old</html>", "http://shop.example/", "b1", 0));
        CachedPage page = cache.getPage("sg_page:home");
        assertEquals("<html>home</html>", page.content);
        assertEquals("http://shop.example/", page.baseUrl);
        assertEquals("b1", page.bucket);
        assertNull(cache.getPage("sg_page:old"));

        cache.putResource("http://shop.example/a.css", resource("a{}", 60000));
        cache.putResource("http://shop.example/b.css", resource("b{}", 1));
        cache.putResource("http://shop.example/c.css", resource("c{}", 0));
        cache.putWebStorage("kept", new WebStorageEntry("[\"v\"]", 0));
        cache.putWebStorage("short", new WebStorageEntry("[\"w\"]", 1));
        Thread.sleep(1100);
        assertEquals("a{}", new String(cache.getResource("http://shop.example/a.css").data));
        assertEquals("text/css", cache.getResource("http://shop.example/a.css").mimeType);
        assertNull(cache.getResource("http://shop.example/b.css"));
        assertNull(cache.getResource("http://shop.example/c.css"));
        WebStorageEntry entry = cache.getWebStorageValue("kept", "7");
        assertEquals("[\"v\"]", entry.value);
        assertEquals("7", entry.toJson().getJSONObject(0).getString("serial"));
        assertNull(cache.getWebStorageValue("short", "8"));
    }

    @Test
    public void variablesInTheNullNamespaceAreTheRequestVariables() {
        cache.putVariable(new CacheEntry("41", null, "sid"));
        cache.putVariable(new CacheEntry("42", "null", "sid"));
        cache.putVariable(new CacheEntry("key", "appStart", "autoLoginKey"));
        HashMap<String, String> variables = cache.getVariablesMap("null");
        assertEquals(Collections.singletonMap("sid", "42"), variables);
        assertEquals("key", cache.getVariable("autoLoginKey", "appStart").value);
        cache.removeVariables("sid");
        assertTrue(cache.getVariablesMap("null").isEmpty());
        cache.putVariables(Collections.singletonList(new CacheEntry("43", null, "tid")));
        assertEquals("43", cache.getVariable("tid", "null").value);
    }

    @Test
    public void clearCacheKeepsVariablesUnlessAskedToClearThem() {
        cache.putPage("sg_page:home", new CachedPage("<html/>", "http://shop.example/", "b", 60));
        cache.putResource("http://shop.example/a.css", resource("a{}", 60000));
        cache.putWebStorage("w", new WebStorageEntry("1", 0));
        cache.putVariable(new CacheEntry("42", "null", "sid"));
        cache.clearCache(false);
        assertNull(cache.getPage("sg_page:home"));
        assertNull(cache.getResource("http://shop.example/a.css"));
        assertNull(cache.getWebStorageValue("w", "1"));
        assertEquals(0, cacheFiles());
        assertEquals("42", cache.getVariable("sid", "null").value);
        cache.clearCache(true);
        assertNull(cache.getVariable("sid", "null"));
    }

    @Test
    public void clearCacheKeysRemovesTheNamedEntriesWithTheirFiles() {
        cache.putPage("sg_page:a", new CachedPage("<html>a</html>", "http://shop.example/", "b", 60));
        cache.putPage("sg_page:b", new CachedPage("<html>b</html>", "http://shop.example/", "b", 60));
        cache.putPage("sg_page:c", new CachedPage("<html>c</html>", "http://shop.example/", "sg_page:bucket", 60));
        cache.putWebStorage("a", new WebStorageEntry("1", 0));
        assertEquals(3, cacheFiles());
        cache.clearCacheKeys(Arrays.asList("a"), Arrays.asList("bucket"));
        assertNull(cache.getPage("sg_page:a"));
        assertNull(cache.getPage("sg_page:c"));
        assertNull(cache.getWebStorageValue("a", "1"));
        assertNotNull(cache.getPage("sg_page:b"));
        assertEquals(1, cacheFiles());
    }

    @Test
    public void theBootAppRoundTrips() {
        assertNull(cache.getBootApp());
        cache.putBootApp(new CacheListener("boot-1", "{\"cmds\":[]}"));
        cache.putBootApp(new CacheListener("boot-2", "{\"cmds\":[1]}"));
        assertEquals("boot-2", cache.getBootApp().identifier);
        assertEquals("{\"cmds\":[1]}", cache.getBootApp().content);
    }

    @Test
    public void theLegacyDatabaseHandsItsVariablesToTheCache() {
        Context app = RuntimeEnvironment.getApplication();
        File path = app.getDatabasePath("telbero_sql_based_web_cache_engine.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE variable_entry_table (name TEXT, value TEXT,context TEXT, PRIMARY KEY (name, context))");
        old.execSQL("INSERT INTO variable_entry_table VALUES ('sid', '42', 'null'), ('autoLoginKey', 'k', 'appStart')");
        old.setVersion(15);
        old.close();

        ((TelberoApp) app).onCreate();
        assertEquals("42", TelberoApp.cache.getVariablesMap("null").get("sid"));
        assertEquals("k", TelberoApp.cache.getVariable("autoLoginKey", "appStart").value);
    }

    @Test
    public void theLegacyCacheKeepsEachContextAndSkipsBlankKeys() {
        SqlWebCache legacy = new SqlWebCache();
        legacy.writeVariableEntry(new CacheEntry("1", "a", "sid"));
        legacy.writeVariableEntry(new CacheEntry("2", "b", "sid"));
        legacy.writeVariableEntry(new CacheEntry("3", "a", "sid"));
        assertEquals("3", legacy.readVariableEntry("sid", "a").value);
        assertEquals("2", legacy.readVariableEntry("sid", "b").value);
        legacy.writeWebStorageEntry("w", new WebStorageEntry("1", 0));
        legacy.removeEntries(Arrays.asList("w", ""), null);
        assertNull(legacy.readWebStorageEntry("w", "1"));
    }

    @Test
    public void readsFindNothingWhileTheCacheIsIgnored() {
        cache.putPage("sg_page:home", new CachedPage("<html/>", "http://shop.example/", "b", 60));
        TelberoApp.preferences.putInt("sg_sp_app_config_ignore_cache", 1);
        assertNull(cache.getPage("sg_page:home"));
        cache.putResource("http://shop.example/a.css", resource("a{}", 60000));
        TelberoApp.preferences.putInt("sg_sp_app_config_ignore_cache", 0);
        assertNotNull(cache.getPage("sg_page:home"));
        assertNull(cache.getResource("http://shop.example/a.css"));
    }
}
