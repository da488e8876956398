package com.telbero.android.app;

import android.content.res.Resources;

import com.telbero.android.lib.controller.CommandCache;
import com.telbero.android.lib.controller.CommandSender;
import com.telbero.android.lib.controller.StartupController;
import com.telbero.android.lib.controller.api.LocationSender;
import com.telbero.android.lib.controller.c.TrackerManager;
import com.telbero.android.lib.controller.dispatch.TaskDispatcher;
import com.telbero.android.lib.controller.logging.ErrorReporter;
import com.telbero.android.lib.controller.prefs.PreferencesStore;
import com.telbero.android.lib.core.cache.CacheQueue;
import com.telbero.android.lib.core.cache.CacheStore;
import com.telbero.android.lib.core.cache.greeendao.GreenDaoCacheStore;
import com.telbero.android.lib.core.cache.sql.SqlWebCache;
import com.telbero.android.lib.core.network.MemoryCookieJar;
import com.telbero.android.lib.core.network.Network;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;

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

    /**
     * The current shell activity.
     */
    public static WeakReference<SGActivityAbstract> activityRef;

    public static CommandCache commandCache;

    /**
     * Sends commands to the platform server.
     */
    public static CommandSender serverConnector;

    public static TrackerManager trackerManager;

    public static ErrorReporter errorReporter;

    /**
     * The app's resources, for its strings.
     */
    public static Resources stringResources;

    /**
     * Runs tasks on the main thread.
     */
    public static TaskDispatcher taskDispatcher;

    public static LocationSender locationSender;

    public static StartupController startupController;

    public static OkHttpClient httpClient;

    /**
     * The background requests.
     */
    public static Network network;

    /**
     * @return the current shell activity, or null
     */
    public static SGActivityAbstract getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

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
        commandCache = new CommandCache();
        serverConnector = new CommandSender();
        trackerManager = new TrackerManager();
        errorReporter = new ErrorReporter();
        stringResources = getResources();
        taskDispatcher = new TaskDispatcher();
        locationSender = new LocationSender();
        startupController = new StartupController();
        httpClient = new OkHttpClient.Builder().cookieJar(new MemoryCookieJar()).build();
        network = new Network();
    }
}
