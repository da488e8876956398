package com.telbero.android.lib.model.commands.server;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.util.DeviceUtil;
import com.telbero.android.lib.config.TrackingConfig;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.model.camera.CameraInfoApi21;
import com.telbero.android.lib.model.camera.CameraInfoLegacy;
import com.telbero.android.lib.model.commands.SGServerCommand;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to generate the appStart command to be sent to the server.<br/>
 * Its object creates the entire server command and makes it available for any other class as if it
 * was any other JSON object.
 */
public class SGappStart extends SGServerCommand implements
        CommandExecutor {

    /**
     * the log tag
     */
    private String TAG = this.getClass().getSimpleName();
    
    /**
     * This list is filled by getCameraInformation during construction and then handed to the
     * device object.
     */
    private LinkedList<SGappStart$camera> mCameraList = new LinkedList<SGappStart$camera>();
    
    /**
     * holds the mApiKey
     */
    private String mApiKey = null;
    /**
     * holds the mAppIdentifier
     */
    private String mAppIdentifier = null;
    /**
     * holds the mAppVersion
     */
    private String mAppVersion = null;
    /*
     * the revision of the library used by the app
     */
    private String mCodeBase = null;
    /*
     * the advertising id
     */
    private String mAdvertisingId = null;
    /**
     * the boot app identifier, null if the config suppresses it
     */
    private String bootAppIdentifier = null;

    /**
     * Instantiates a new server command appStart and prepares all the parameters as
     * screen_width, device type, os_version, camera information, autologinKey etc. to send this
     * info to the server.
     *
     * @param apiKey            the api key
     * @param appIdentifier     the app identifier
     * @param appVersion        the app version
     * @param codeBase          the codeBase revision of the library used by the app
     * @param advertisingId     the advertising id
     * @param bootAppIdentifier the boot app identifier
     */
    public SGappStart(String apiKey, String appIdentifier, String appVersion, String codeBase,
            String advertisingId, String bootAppIdentifier) {

        super();

        mApiKey = apiKey;
        mAppIdentifier = appIdentifier;
        mAppVersion = appVersion;
        mCodeBase = codeBase;
        mAdvertisingId = advertisingId;
        // The config flag overrides the argument, so the boot app identifier is null whenever
        // suppression is on.
        if (TrackingConfig.suppressBootAppIdentifier) {
            this.bootAppIdentifier = null;
        } else {
            this.bootAppIdentifier = bootAppIdentifier;
        }
        // Must run after all fields are assigned, because it reads them to build the appStart
        // parameters.
        createAndSetParameters();
    }

    /**
     * This method is used to get the information of the camera devices and capabilities.
     */
    protected void getCameraInformation() {
        // Camera information is cached under "cameraInformation"/"cameraContext", so it is
        // collected only once and read back on later app starts.
        CacheEntry cameraInfo = TelberoApp.cache
                .getVariable("cameraInformation", "cameraContext");
        /**
         * if the camera information was not saved before, collect and save it
         */
        JSONArray cameraArray;
        if (cameraInfo != null) {
            Logger.debug(TAG,
                    "getSavedCameraInformation()/information is read from database/cache.");
            try {
                // If the cached text fails to parse, the camera list stays empty and the bad cache
                // entry is kept.
                cameraArray = new JSONArray(cameraInfo.value);
                createCameraInformationFromJSONArray(cameraArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug(TAG,
                    "getSavedCameraInformation()/save camera information in database.");
            // API 21 and above use CameraInfoApi21; older levels use the legacy collector.
            if (DeviceUtil.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                cameraArray = CameraInfoApi21.collect();
            } else {
                cameraArray = CameraInfoLegacy.collect();
            }
            
            // An empty result is neither cached nor added, so collection is retried on the next
            // appStart.
            if (cameraArray.length() > 0) {
                CacheEntry cameraInfoEntry = new CacheEntry(cameraArray.toString(), "cameraContext",
                        "cameraInformation");
                TelberoApp.cache.putVariable(cameraInfoEntry);
                createCameraInformationFromJSONArray(cameraArray);
            }
        }
    }
    
    protected void createCameraInformationFromJSONArray(JSONArray jsonArray) {
        if (jsonArray != null) {
            JSONObject tmpCameraObj = null;
            
            try {
                // A malformed entry ends the loop. Cameras read before it stay in the list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    tmpCameraObj = jsonArray.getJSONObject(i);
                    
                    boolean cameraFlash;
                    // getBoolean, getInt and getString throw if a key is missing or has an
                    // incompatible type.
                    cameraFlash = tmpCameraObj.getBoolean("light");
                    int widthPixel = tmpCameraObj.getInt("resolutionX");
                    int heightPixel = tmpCameraObj.getInt("resolutionY");
                    boolean cameraVideo;
                    cameraVideo = tmpCameraObj.getBoolean("video");
                    String type = tmpCameraObj.getString("type");
                    
                    SGappStart$camera tmpCameraObject = new SGappStart$camera(cameraFlash, widthPixel,
                            heightPixel, type, cameraVideo);
                    mCameraList.add(tmpCameraObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "createCameraInformation()/no cameraInformation available.");
        }
    }
    
    private List<String> prepareSupportedIdentityServices() {
        List<String> supportedIdentityServices = new ArrayList<String>();
        if (TrackingConfig.facebookEnabled) {
            supportedIdentityServices.add("facebook");
        }
        return supportedIdentityServices;
    }

    private List<String> prepareSupportedAnalyticsServices() {
        List<String> supportedAnalyticsServices = new ArrayList<String>();
        if (TrackingConfig.facebookEnabled) {
            supportedAnalyticsServices.add("facebook");
        }
        // appsFlyer is always listed and comes after facebook when facebook is enabled:
        // ["facebook","appsFlyer"] or ["appsFlyer"].
        supportedAnalyticsServices.add("appsFlyer");
        return supportedAnalyticsServices;
    }

    /**
     * Called by the constructor, this method prepares and sets screen-, os- and device specific information.
     */
    private void createAndSetParameters() {
        // The screen scale is this value divided by DENSITY_DEFAULT (160). For example, 480 gives
        // 3.0.
        int displayDensity = DeviceUtil.getDensity();
        int displayWidth = DeviceUtil.getScreenWidth();
        int displayHeight = DeviceUtil.getScreenHeight();

        String osVersion = Build.VERSION.RELEASE;
        String osLevel = String.valueOf(Build.VERSION.SDK_INT);

        TelephonyManager tManager = (TelephonyManager) SGAbstractApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = tManager.getNetworkOperatorName();

        // Must run before the device object is built, because it fills mCameraList, which is
        // passed to that object.
        getCameraInformation();

        /*
         * screen object
         */
        SGappStart$screen mScreen = new SGappStart$screen(displayWidth, displayHeight,
                (displayDensity / (float) DisplayMetrics.DENSITY_DEFAULT));

        /*
         * os object
         */
        SGappStart$os mOs = new SGappStart$os("android", osVersion, osLevel);

        /*
         * device object
         */

        SGappStart$device mDevice = new SGappStart$device(android.os.Build.MODEL, mScreen, mOs,
                SGActivityAbstract.getDeviceType(), carrier, Locale.getDefault().getLanguage(), this.mCameraList,
                mAdvertisingId);

        // The autologin key is read from the cache once, here. Later cache changes do not affect
        // this command.
        SGappStart$appStart mAppStart = new SGappStart$appStart(mApiKey, TrackingConfig.shopNumber,
                mAppIdentifier, mAppVersion, mCodeBase, bootAppIdentifier, mDevice, getAutologinKey(),
                prepareSupportedIdentityServices(), prepareSupportedAnalyticsServices());

        super.setParametersForCompleteJson("appStart", mAppStart);
    }

    /**
     * returns the login key saved in the cache or null if not available
     *
     * @return {String} key for autologin or null if not available
     */
    public String getAutologinKey() {
        String autologinKey = null;
        CacheEntry autoLoginKeyCache = TelberoApp.cache.getVariable(
                "autoLoginKey", "appStart");
        // A missing entry, a null value and the literal text "null" are all treated as no key.
        if ((autoLoginKeyCache != null) && (autoLoginKeyCache.value != null)
                && (!autoLoginKeyCache.value.equals("null"))) {
            autologinKey = autoLoginKeyCache.value;
        }
        return autologinKey;
    }
}
