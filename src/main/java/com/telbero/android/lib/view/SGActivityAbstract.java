package com.telbero.android.lib.view;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.WalletConstants;
import com.google.gson.Gson;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.google.wallet.SGGoogleWalletController;
import com.telbero.android.google.wallet.SGLineItem;
import com.telbero.android.google.wallet.SGWalletUtil;
import com.telbero.android.lib.AnimResources;
import com.telbero.android.lib.Styles;
import com.telbero.android.lib.common.AnimationType;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.config.TrackingConfig;
import com.telbero.android.lib.controller.ControllerRegistry;
import com.telbero.android.lib.controller.LayerController;
import com.telbero.android.lib.controller.LifecycleCallbacks;
import com.telbero.android.lib.controller.base.LayoutActivity;
import com.telbero.android.lib.controller.api.LocationSender;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.event.EventBroadcaster;
import com.telbero.android.lib.controller.exception.MissingLayoutException;
import com.telbero.android.lib.controller.layer.LayerHolder;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.menubar.MenuBarController;
import com.telbero.android.lib.controller.navigation.TabManager;
import com.telbero.android.lib.controller.navigation.TabManagerApi;
import com.telbero.android.lib.controller.permission.PermissionListener;
import com.telbero.android.lib.controller.permission.PermissionManager;
import com.telbero.android.lib.controller.prefs.PreferencesStore;
import com.telbero.android.lib.controller.push.FacebookPushUtils;
import com.telbero.android.lib.controller.push.PushConstants;
import com.telbero.android.lib.controller.push.PushMessageHandler;
import com.telbero.android.lib.controller.push.PushNotificationHelper;
import com.telbero.android.lib.controller.push.data.PushBundle;
import com.telbero.android.lib.controller.push.data.PushPayload;
import com.telbero.android.lib.controller.resources.MonitorTimeoutTask;
import com.telbero.android.lib.controller.resources.ResourceMonitor;
import com.telbero.android.lib.controller.resources.ResourceMonitorStack;
import com.telbero.android.lib.controller.scanner.RecognitionController;
import com.telbero.android.lib.controller.scanner.ScannerController;
import com.telbero.android.lib.controller.webview.WebViewManager;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.core.cache.CacheStore;
import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.core.socket.ConnectionManager;
import com.telbero.android.lib.model.AlertButton;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.DrawerStateController;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerLayout;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.container.SplashCountDownTimer;
import com.telbero.android.lib.view.custom.layer.AlertLayer;
import com.telbero.android.lib.view.custom.layer.NotificationLayer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity for the shell. It wires the shared controllers to the window, routes system
 * callbacks (back, memory, permissions, intents, activity results) and offers the calls the web
 * views use for pages, tabs, cache, scanner, splash screen and wallet.
 */
public abstract class SGActivityAbstract extends FragmentActivity implements CommandExecutor {

  /**
   * Registry of all Controllers available for usage.
   */
  public ControllerRegistry controllers;

  /**
   * A mechanism for JavasCript to trigger native events from the web view.
   */
  protected EventBroadcaster eventController;

  /**
   * The cache controller.
   */
  protected CacheStore pageCache;

  /**
   * The location sender.
   */
  protected LocationSender transitionController;

  /**
   * The layer controller.
   */
  protected LayerController layerController;

  /**
   * The web view controller.
   */
  protected WebViewManager webviewController;

  /**
   * The menu bar controller.
   */
  public MenuBarController menuBarController;

  /**
   * The command controller.
   */
  protected PushMessageHandler cmdController;

  /**
   * The recognition (image-, barcode-recognition) controller.
   */
  protected RecognitionController recognitionController;

  /**
   * The store controller.
   */
  protected PreferencesStore preferencesController;

  /**
   * Controller to make google wallet requests.
   */
  protected SGGoogleWalletController walletController;

  /**
   * The navigation of the web view tabs.
   */
  public TabManagerApi webViewNavigation;

  /**
   * Root view for the main shell.
   */
  public View layoutForMainContentAndNavigationBar;

  /**
   * Main frame for webViews.
   */
  public FrameLayout viewMainContent;

  /**
   * Navigation bar view.
   */
  public ViewGroup viewGroupNavigationBar;

  /**
   * Menu bar view.
   */
  public ViewGroup viewGroupMenuBar;

  /**
   * View for overlay for recognition.
   */
  public ViewGroup viewGroupRecognition;

  /**
   * The SplashScreenContainer holds the view for the splash screen.
   */
  public SGSplashScreenContainer splashScreenContainer;

  /**
   * Web interjection overlay.
   */
  public SGInterjectionOverlay interjectionOverlay;

  /**
   * The domains the app is allowed to open part of our platform.
   */
  public static List<String> allowedDomains = null;

  /**
   * Log tag, the simple name of the concrete activity class.
   */
  public String tag = this.getClass().getSimpleName();

  /**
   * Saves the time at which the application was put into the background.
   */
  private long backgroundTimestamp = -1;

  /**
   * The holder for our lifecycle callbacks.
   */
  private LifecycleCallbacks lifecycleCallbacks;

  /**
   * Runs the failovers of the stopped resource monitors, one thread for all.
   */
  private static final Timer monitorTimeoutTimer = new Timer(true);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The list is static, so it is filled once per process and reused by every later activity
    // instance.
    if (allowedDomains == null) {
      allowedDomains = new ArrayList<>();
      allowedDomains.add("platform.example");
      allowedDomains.add("devhost.example");
      allowedDomains.add("staging.example");
      allowedDomains.add("staging1.example");
      allowedDomains.add("staging2.example");
      allowedDomains.add("staging3.example");
      allowedDomains.add("staging4.example");
      allowedDomains.add("staging5.example");
    }
    super.onCreate(savedInstanceState);
    controllers = new ControllerRegistry();
    initControllers();

    // check app update
    final boolean isUpdatedAppVersion =
        preferencesController.getInt("sg_app_version", -1)
            < this.getVersionCode();

    if (isUpdatedAppVersion) {
      // clear cache after an app update
      TelberoApp.cache.clearCache(false);
      TelberoApp.commandCache.items.clear();
    }
    // The new version is stored only after the comparison. Writing it first would make the check
    // always false, and the cache would survive updates.
    preferencesController.putInt("sg_app_version", this.getVersionCode());

    this.setTheme(Styles.sgNoActionBar);
    // requestFeature() has to run before any content is set on the window, so it stays in onCreate
    // ahead of setContentView().
    this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    if (TrackingConfig.devMode) {
      Toast.makeText(this,
          "DEV version => sglib version is: '2.0' and appVersion: '" + TrackingConfig.appVersion
              + "' and codeBase is: " + TrackingConfig.codeBase + "'", Toast.LENGTH_LONG).show();
    }

    this.lifecycleCallbacks = new LifecycleCallbacks();
    this.getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);

    // This must run after initControllers(), which is what assigns recognitionController.
    recognitionController.listener = controllers.scannerListener;
  }

  /**
   * Returns 0 if the package info can't be read.
   */
  private int getVersionCode() {
    int versionCode = 0;
    try {
      versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    } catch (final PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(final Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onPause() {
    super.onPause();
    this.controllers.webViewManager.pauseAll();
  }

  @Override
  public void onResume() {
    super.onResume();
    this.controllers.webViewManager.resumeAll();
    // A layout activity must have all four shell views set before it resumes, or it fails with
    // MissingLayoutException.
    if (this instanceof LayoutActivity) {
      if (this.layoutForMainContentAndNavigationBar == null) {
        throw new MissingLayoutException(
            "Please set the required Layout to layoutForMainContentAndNavigationBar");
      }
      if (this.viewMainContent == null) {
        throw new MissingLayoutException(
            "Please set the required Layout to viewMainContent");
      }
      if (this.viewGroupNavigationBar == null) {
        throw new MissingLayoutException(
            "Please set the required Layout to viewGroupNavigationBar");
      }
      if (this.viewGroupMenuBar == null) {
        throw new MissingLayoutException(
            "Please set the required Layout to viewGroupMenuBar");
      }
      // Run again so the app-wide activity reference and the controller fields point at this
      // resumed activity.
      this.initControllers();
    }
  }

  /**
   * Returns the cache controller.
   *
   * @return The cache controller.
   */
  public final CacheStore getCache() {
    return this.pageCache;
  }

  /**
   * Returns the single instance of the {@link com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay}.
   *
   * @return The {@link com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay} instance.
   */
  public final SGInterjectionOverlay getInterjectionOverlay() {
    return this.interjectionOverlay;
  }

  /**
   * Inits the controllers related to the layout (navigationController, menuController).
   * Needs to be called AFTER the layout is added to the window.
   */
  public final void initViewControllers() {
    this.webViewNavigation = new TabManager(this.viewMainContent);

    this.menuBarController = new MenuBarController(this.viewGroupMenuBar);

    // the background menu: the shell root becomes the content of the drawer layout
    final SGDrawerLayout drawerLayout = new SGDrawerLayout(this);
    ((ViewGroup) this.layoutForMainContentAndNavigationBar.getParent()).removeView(this.layoutForMainContentAndNavigationBar);
    // Index 0 makes the shell root the first child of the drawer layout, which is where the main
    // content sits.
    drawerLayout.addView(this.layoutForMainContentAndNavigationBar, 0);
    // This replaces the whole window content; the shell root now lives only inside the drawer
    // layout.
    this.setContentView(drawerLayout);
    this.controllers.viewController.attach(drawerLayout, new DrawerStateController());
  }

  /**
   * Inits the controllers needed by this activity.
   */
  private void initControllers() {
    // A weak reference, so the app-wide handle doesn't keep a destroyed activity in memory.
    TelberoApp.activityRef = new WeakReference<>(this);
    this.layerController = LayerController.getInstance();
    this.webviewController = this.controllers.webViewManager;
    this.cmdController = this.controllers.pushMessageHandler;
    this.recognitionController = this.controllers.recognitionController;
    this.pageCache = TelberoApp.cache;
    this.preferencesController = TelberoApp.preferences;
    this.eventController = this.controllers.eventBroadcaster;
    this.walletController = SGGoogleWalletController.getInstance();
    this.transitionController = TelberoApp.locationSender;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    // Only layout activities tear down the shared controllers. Other activities just unregister
    // their callbacks, leaving the shell of the layout activity intact.
    if (!(this instanceof LayoutActivity)) {
      this.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
      super.onDestroy();
    } else {
      this.webviewController.destroyAll();
      this.controllers.resourceMonitorManager.disable();
      LayerController.getInstance().clear();
      this.transitionController.stop();

      // Reset the connection manager
      ConnectionManager.getInstance().reset();

      // Dismiss and release the active layer of the layer holder
      final LayerHolder layerHolder = this.controllers.layerHolder;
      // The layer is dismissed only if it is showing, but the reference is cleared in every case.
      if (layerHolder.activeLayer != null && layerHolder.activeLayer.isShowing()) {
        layerHolder.activeLayer.dismiss();
      }
      layerHolder.activeLayer = null;

      // Clear the page history
      this.controllers.pageHistory.clear();

      // Remove the lifecycle callbacks
      this.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);

      super.onDestroy();
    }
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The requested orientation is set again after each change: landscape on tablets, portrait on
    // phones.
    if (TrackingConfig.isTablet) {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  @Override
  public void finish() {
    super.finish();
    // The slide animation has to be set right after finish() to apply to this closing transition.
    this.overridePendingTransition(AnimResources.sg_slide_in_left, AnimResources.sg_slide_out_right);
  }

  /**
   * Back goes to the first of these that applies: pop the top layer, swallow the press while a
   * capture is running, hide a visible scanner, go back in the tab history, and only then the
   * default behaviour that closes the activity.
   */
  @Override
  public void onBackPressed() {
    if (this instanceof LayoutActivity) {
      if (!this.layerController.isEmpty()) {
        this.layerController.popLayer();
      } else if (!this.controllers.scannerListener.isCaptureActive()) {
        final RecognitionController recognition = this.recognitionController;
        if (recognition.scanner == null || !recognition.scanner.hideIfVisible()) {
          // Check if we're handling this closing the webView, otherwise just close the activity
          if (this.webViewNavigation.goBack()) {
            Logger.debug(this.tag, "onBackPressed in SGNavigationStackController", true);
          } else {
            super.onBackPressed();
          }
        }
      }
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Trims the web view memory when the system runs low on memory.
   */
  @Override
  public void onLowMemory() {
    super.onLowMemory();
    // The lowest setting, keeping 2 pages per tab stack.
    this.trimMemory(2);
  }

  /**
   * Trims memory depending on the given level.
   *
   * @param level The memory trim level.
   */
  @Override
  public void onTrimMemory(final int level) {
    super.onTrimMemory(level);
    // The argument is the number of pages each tab stack keeps, so harder pressure keeps fewer: 16
    // when moderate, 8 when low, 4 when critical, and 2 through onLowMemory().
    switch (level) {
      case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
        this.trimMemory(16);
        break;
      case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
        this.trimMemory(8);
        break;
      case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
        this.trimMemory(4);
        break;
      // These levels leave the stacks untouched.
      case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
      case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
      case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
        break;
      case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
        this.onLowMemory();
        break;
      // An unknown level is treated like TRIM_MEMORY_COMPLETE and trims to 2 pages per stack.
      default:
        this.onLowMemory();
        break;
    }
  }

  /**
   * Pass the permission results to the API consumer.
   *
   * @param requestCode  The request code.
   * @param permissions  The permissions by their String identifiers.
   * @param grantResults The result of the permissions request.
   */
  @Override
  public void onRequestPermissionsResult(
      final int requestCode, final String[] permissions, final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    final PermissionManager permissionManager = PermissionManager.getInstance();
    final PermissionListener listener = permissionManager.pendingCallbacks.get(requestCode);
    if (listener != null) {
      // Only the first grant result counts. An empty result array, as from a cancelled request,
      // reports not granted.
      listener.onPermissionResult(grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  /**
   * Hands the link or the push notification the activity was opened with to its handler. They wait for the end of
   * the boot (the resource monitor handles them then), or are handled at once when the boot has finished.
   *
   * @param intent the intent that opened the activity
   */
  public final void handleIntent(final Intent intent) {
    final Bundle extras = intent.getExtras();
    final PushNotificationHelper push = controllers.pushNotificationHelper;
    // A Facebook push is checked first and wins even if the extras also carry the notification
    // keys. An id or a link alone is enough for a payload. If the intent has neither, any earlier
    // pending handler is kept.
    if (FacebookPushUtils.isFacebookPush(extras)) {
      push.pushHandler = new PushBundle(extras);
    } else if (extras != null && (extras.containsKey(PushConstants.KEY_NOTIFICATION_ID) || extras.containsKey(PushConstants.KEY_LINK))) {
      push.pushHandler = new PushPayload(extras.getString(PushConstants.KEY_NOTIFICATION_ID),
          extras.getString(PushConstants.KEY_LINK), extras.getString(PushConstants.KEY_DATA));
    }
    // Before the boot has finished the handler stays pending for later. Once it has finished the
    // handler is run here and cleared, so it can't run twice.
    if (push.pushHandler != null && TelberoApp.startupController.finished) {
      if (push.pushHandler instanceof PushPayload) {
        push.openNotification((PushPayload) push.pushHandler);
      } else {
        PushNotificationHelper.logOpenEvent((PushBundle) push.pushHandler);
      }
      push.pushHandler = null;
    }
    // The deep link is handled whether or not the intent carried a push.
    if (intent.getData() != null) {
      controllers.deepLinkHandler.onNewUri(intent.getData());
    }
  }

  /**
   * Handles result from external Activity that you can go to with startActivityForResult such as the GoogleWallet.
   *
   * @param requestCode    Identifier for which request this is a response.
   * @param resultCode     The resultCode.
   * @param data           The data that can be aditionally be added to an intent.
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The identity dispatcher sees every result, including wallet results, before the wallet
    // handling below.
    controllers.identityEventDispatcher.onActivityResult(requestCode, resultCode, data);

    // Error codes are defined in WalletConstants
    int errorCode = -1;
    if (data != null) {
      errorCode = data.getIntExtra(WalletConstants.EXTRA_ERROR_CODE, -1);
    }

    switch (requestCode) {
      // Request codes 1001 and 1002 are handled alike. RESULT_OK without a masked wallet extra
      // does nothing.
      case 1001:

        switch (resultCode) {
          case Activity.RESULT_OK:
            if (data.hasExtra(WalletConstants.EXTRA_MASKED_WALLET)) {
              final MaskedWallet maskedWallet = data
                  .getParcelableExtra(WalletConstants.EXTRA_MASKED_WALLET);
              sendGoogleWalletUpdate(maskedWallet);
            }
            break;
          case Activity.RESULT_CANCELED:

            // The user canceled the operation
            cancelGoogleWallet("maskedWallet");

            break;
          default:
            checkWalletErrorCode("maskedWallet", errorCode);
            break;
        }
        break;
      case 1002:

        switch (resultCode) {
          case Activity.RESULT_OK:
            if (data.hasExtra(WalletConstants.EXTRA_MASKED_WALLET)) {
              final MaskedWallet maskedWallet = data
                  .getParcelableExtra(WalletConstants.EXTRA_MASKED_WALLET);
              sendGoogleWalletUpdate(maskedWallet);
            }
            break;
          case Activity.RESULT_CANCELED:

            cancelGoogleWallet("maskedWallet");
            break;
          default:
            checkWalletErrorCode("maskedWallet", errorCode);
            break;
        }
        break;
      case 1004:

        switch (resultCode) {
          case Activity.RESULT_OK:
            if (data.hasExtra(WalletConstants.EXTRA_FULL_WALLET)) {
              final FullWallet fullWallet = data
                  .getParcelableExtra(WalletConstants.EXTRA_FULL_WALLET);

              // Send the FullWallet to the backend
              this.walletController.sendFullWalletResponseToServer(fullWallet);
            }
            break;
          case Activity.RESULT_CANCELED:

            cancelGoogleWallet("fullWallet");
            break;
          default:
            checkWalletErrorCode("fullWallet", errorCode);
            break;
        }
        break;
      // Other request codes are ignored here.
      default:
        break;
    }
  }

  /**
   * Returns the device-type of the application.
   *
   * @return The device type.
   */
  public static String getDeviceType() {
    return ((TrackingConfig.isTablet) ? "tablet" : "phone");
  }

  /**
   * Returns the current UNIX timestamp.
   *
   * @return The UNIX timestamp in seconds.
   */
  public static String getTimestamp() {
    // Integer division truncates, e.g. 1 700 000 001 500 ms -> "1700000001".
    return (System.currentTimeMillis() / 1000) + "";
  }

  /**
   * Sets WebView memory trimming.
   *
   * @param stackSize The number of pages each tab stack keeps.
   */
  private void trimMemory(final int stackSize) {
    // The tab stacks are cut down to the given number of pages.
    this.webViewNavigation.releaseStacks(stackSize);
  }

  /**
   * Cleans up the given web view.
   *
   * @param webView The web view instance.
   */
  public static void cleanUpWebView(final SGWebView webView) {
    webView.notifyPageListeners();
  }

  /**
   * display notification layer.
   *
   * @param animationType animation type to use (centeredFade, leftToRight, ...)
   * @param src page to show in the layer
   * @param content html content, shown with the base url when there is no platform page
   * @param eventParams parameters for the template of the page
   * @param baseUrl base url of the content
   * @param displaySeconds time after which the layer hides itself, never if not positive
   * @param animationScale factor of the animation duration
   */
  public final void showWebLayer(String animationType, final String src, final String content,
                                 final Object eventParams, final String baseUrl,
                                 final float displaySeconds, final float animationScale) {
    JSONObject json = new JSONObject();
    // Fetched here if missing, so this works even before initControllers() has run.
    if (this.layerController == null) {
      this.layerController = LayerController.getInstance();
    }
    if (eventParams != null) {
      // eventParams must be a Map here; any other type fails the cast.
      json = new JSONObject((Map<String, Object>) eventParams);
    }
    // Null or unknown animation names fall back to a centered fade. Names are trimmed and matched
    // case-insensitively, e.g. " PushTop " -> PUSH_TOP.
    int anim = AnimationType.CENTERED_FADE;
    if (animationType != null) {
      animationType = animationType.trim();
      if (animationType.equalsIgnoreCase("centeredFade")) {
        anim = AnimationType.CENTERED_FADE;
      } else if (animationType.equalsIgnoreCase("leftToRight")) {
        anim = AnimationType.LEFT_TO_RIGHT;
      } else if (animationType.equalsIgnoreCase("pushBottom")) {
        anim = AnimationType.PUSH_BOTTOM;
      } else if (animationType.equalsIgnoreCase("pushTop")) {
        anim = AnimationType.PUSH_TOP;
      } else if (animationType.equalsIgnoreCase("topToBottom")) {
        anim = AnimationType.TOP_TO_BOTTOM;
      }
    }

    this.layerController.addLayer(
        new NotificationLayer(this, anim, src, content, json, baseUrl, displaySeconds, animationScale));
  }

  /**
   * Close the local event web-view and notify any listeners.
   *
   * @param webView The web view instance.
   */
  public static void closeWebView(final SGWebView webView) {
    webView.eventCloseListener.onClose();
  }

  /**
   * Remove the cached content of the given keys for the given view, all cached content without keys.
   *
   * @param webView The web view instance on which the cache is stored.
   * @param keys    The keys of the cached content to remove.
   * @param webKeys The buckets of the pages and data responses to remove.
   */
  public final void clearWebViewCache(final SGWebView webView,
                                      final List<String> keys, final List<String> webKeys) {
    this.clearCache(webView, keys, null, false);
  }

  /**
   * Takes a screenshot of the current Activity.
   *
   * @param screenshotName The name of the screenshot
   */
  public final void takeScreenshot(final String screenshotName) {
    Bitmap bm = null;
    if (screenshotName != null) {
      final View v = this.findViewById(android.R.id.content);
      v.setDrawingCacheEnabled(true);
      // The bitmap is copied before the drawing cache is disabled, because disabling it also drops
      // the cache bitmap.
      bm = Bitmap.createBitmap(v.getDrawingCache());
      v.setDrawingCacheEnabled(false);
      if (bm == null) {
        Log.w(this.tag, "SGtakeScreenshot/can not create bitmap.");
      } else {
        // write it as <name>.png into the app's pictures folder
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), screenshotName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
          // PNG is lossless, so the quality value 100 has no effect. The stream is closed by
          // try-with-resources even when writing fails.
          bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (final IOException e) {
          Log.w(this.tag, "SGtakeScreenshot/can not write " + file, e);
        }
      }
    }
  }

  /**
   * Intentionally empty.
   */
  public static void doNothing() {

  }

  /**
   * Flushes the internal JavaScript-call buffer.
   *
   * @param webView The web view the flush is executed on.
   */
  public static void flushJavascriptCalls(final SGWebView webView) {
    webView.getJavascriptCallHelper().queryHtmlHeight();
  }

  /**
   * En-/Disable scroll bars dynamically.
   *
   * @param webView The web view to apply the setting to.
   * @param enabled The scroll bars state.
   */
  public static void setScrollBarsEnabled(final SGWebView webView, final Boolean enabled) {
    webView.setVerticalScrollBarEnabled(enabled);
    webView.setHorizontalScrollBarEnabled(enabled);
  }

  /**
   * Stops the in-memory resource monitor.
   *
   * @param destWebView The webview to eval console JS at.
   * @param actions     The actions to be carried out.
   * @param failoverSec The number of seconds to do a failover after.
   */
  public final void stopResourceMonitor(final SGWebView destWebView, final List<Map<String, Object>> actions, final double failoverSec) {
    final ResourceMonitorStack monitorStack = this.controllers.resourceMonitorStack;
    ResourceMonitor monitor = null;
    // The monitor at the head of the stack is taken; with an empty stack nothing happens.
    if (monitorStack.monitors.size() > 0) {
      monitor = monitorStack.monitors.pop();
    }
    if (monitor == null) {
      return;
    }
    Logger.debug(monitorStack.tag, "StopMonitoringResources for monitor: " + monitor.entryId);
    monitor.webView = destWebView;
    monitor.actions = actions;
    // Seconds become milliseconds, e.g. 2.5 -> 2500 ms. Zero or negative schedules no failover.
    // The cast below drops the fraction, so 0.0004 s (0.4 ms) is scheduled at 0 ms.
    final double timeoutMs = 1000.0 * failoverSec;
    if (timeoutMs > 0.0) {
      final MonitorTimeoutTask timeoutTask = new MonitorTimeoutTask(monitor);
      // All failovers share one daemon timer thread, so they run one after another and never keep
      // the process alive.
      monitorTimeoutTimer.schedule(timeoutTask, (long) timeoutMs);
    } else {
      Logger.verbose(monitor.tag, "Cannot evaluate timeout for monitor: " + monitor.entryId);
    }
    monitor.disable();
  }

  /**
   * Caches the given value with the given key.
   *
   * @param key   The key to be used to identify the cached dat.
   * @param value The data itself.
   */
  public final void cacheValue(final String key, final String value) {
    if (value != null) {
      final CacheEntry entry = new CacheEntry(value, "null", key);
      this.pageCache.putVariable(entry);
      //shortcut if we have found the device identifier here
      if (key.equals("did")) {
        TrackingConfig.storeDeviceId(value);
      }
    } else {
      // A null value removes the entry rather than storing null.
      this.pageCache.removeVariables(key);
    }
  }

  /**
   * Cache the given JSON-serialized data object with the given key.
   *
   * @param key   The key to be used to identify/retrieve the data.
   * @param value The data itself as JSON-serialized object.
   * @param ttl   The TTL of the data.
   */
  public final void cacheObject(final String key, final Object value, final long ttl) {
    if (value != null) {
      try {
        // wrap the value in a list before serializing it
        final List<Object> list = new ArrayList<>();
        list.add(value);
        final String json = new Gson().toJson(list);
        final WebStorageEntry entry = new WebStorageEntry(json, ttl);
        this.pageCache.putWebStorage(key, entry);
      } catch (final Exception e) {
        // On a serialization failure nothing is stored and any older entry stays.
        e.printStackTrace();
      }
    } else {
      // A null value removes the entry.
      this.pageCache.removeWebStorage(key);
    }
  }

  /**
   * Loads the data by key and sends it back to the web view. If no data can be retrieved (or is expired), answers with the serial alone.
   *
   * @param webView The web view to send the result back to.
   * @param key     The key of the data to retrieve.
   * @param serial  The serial of the data the web view holds.
   */
  public final void sendStoredValue(final SGWebView webView, final String key, final String serial) {
    final WebStorageEntry entry = this.pageCache.getWebStorageValue(key, serial);
    // The web view always gets a "webStorageResponse". A missing or expired entry is answered with
    // the serial alone, so the page is never left waiting.
    if (entry != null) {
      webView.getEventCallHelper().sendEvent("webStorageResponse", entry.toJson());
    } else {
      // answer without a value
      final WebStorageEntry missingEntry = new WebStorageEntry(null, serial, null);
      webView.getEventCallHelper().sendEvent("webStorageResponse", missingEntry.toJson());
    }
  }

  /**
   * Store the key that will be used to automatically re-login a user.
   *
   * @param key The key for automatic login.
   */
  public final void storeAppStartKey(final String key) {
    // The key is always stored under the fixed name "autoLoginKey", replacing any earlier one.
    final CacheEntry entry = new CacheEntry(key, "appStart", "autoLoginKey");
    this.pageCache.putVariable(entry);
  }

  /**
   * Reload the given web view.
   *
   * @param webView The web view to be reloaded.
   */
  public static void reloadWebView(final SGWebView webView) {
    webView.refresh();
  }

  /**
   * Open/close the keyboard depending on the parameter given.
   * Pass 'true', to open and 'false' to close the keyboard.
   *
   * @param open Whether the keyboard should be opened.
   */
  public final void toggleKeyboard(final Boolean open) {
    final InputMethodManager iMgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
    final View focusView = this.getCurrentFocus();

    if (iMgr == null) {
      // Check if Keyboard is available
      Log.w(this.tag, "Keyboard is not available. NULL");
    } else {
      // Showing needs a focused view; hiding also needs that view's window token. In either case,
      // if one is missing only a warning is logged.
      if (open) {
        if (focusView != null) {
          iMgr.showSoftInput(focusView, 0);
        } else {
          Log.w(this.tag, "focusView is null");
        }
      } else {
        if (focusView != null) {
          final IBinder windowToken = focusView.getWindowToken();
          if (windowToken != null) {
            iMgr.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
          } else {
            Log.w(this.tag, "Window token is null");
          }
        } else {
          Log.w(this.tag, "focusView is null");
        }
      }
    }
  }

  /**
   * Perform the given commands.
   *
   * @param webView  The web view to use.
   * @param commands The commands to be performed.
   */
  public static void performCommands2(final SGWebView webView,
                                      final List<Map<String, Object>> commands) {
    SGCommandHandler.getInstance().performCommands(commands, webView);
  }

  /**
   * Register an event to be listened to by the given web view.
   *
   * @param webView The web view that listens for events.
   * @param events  The event to be listened to.
   */
  public final void registerWebViewEvents(final SGWebView webView, final List<String> events) {
    final EventBroadcaster broadcaster = this.eventController;
    // Lists are created on first use, and a view is added once per event: registering it again
    // changes nothing.
    if (events.size() > 0) {
      for (final String event : events) {
        List<SGWebView> listeners = broadcaster.viewsByEvent.get(event);
        if (listeners == null) {
          listeners = new ArrayList<>();
          broadcaster.viewsByEvent.put(event, listeners);
        }
        if (!listeners.contains(webView)) {
          Logger.verbose(broadcaster.tag,
              "register SGWebView with id " + webView.getWebViewIdentifier() + " with event: " + event);
          listeners.add(webView);
        }
      }
    }
  }

  /**
   * Call the event with the given name and the given data.
   *
   * @param event The event to call.
   * @param data  The data to be sent.
   */
  public final void sendEvent(final String event, final JSONArray data) {
    this.eventController.broadcast(event, data);
  }

  /**
   * Load the given page.
   *
   * @param webView             The web view to use.
   * @param url                 The URL to load (absolute, platform-relative).
   * @param title               The title of the page.
   * @param previewSrc          The preview shown while the page loads.
   * @param previewParams       Parameters for the preview.
   * @param navigationBarParams Navigation bar parameters.
   * @param animated            Whether to use an animation.
   */
  public static void loadPage(final SGWebView webView, final String url,
                              final String title, final String previewSrc, final JSONObject previewParams, final JSONObject navigationBarParams, final boolean animated) {
    webView.navigateTo(url, title, previewSrc, previewParams, navigationBarParams, animated);
  }

  /**
   * Records a page the server sent: caches it and shows it in the web views waiting for it.
   *
   * @param pageId    The id of the page.
   * @param baseUrl   The base url of the page.
   * @param content   The content of the page.
   * @param bucket    The cache bucket of the page.
   * @param ttl       The TTL of the page.
   * @param cacheOnly The page is only to be cached, not tracked
   */
  public final void setPage(final String pageId, final String baseUrl,
                            final String content, final String bucket, final long ttl, final boolean cacheOnly) {
    Logger.debug(this.tag, "setPage -> " + pageId + " cacheOnly -> " + cacheOnly, true);
    // A cache-only page is recorded but not tracked.
    if (!cacheOnly) {
      this.controllers.sessionTracker.trackPage(pageId, baseUrl, content);
    }

    this.controllers.pageHistory.recordPage(pageId, baseUrl, content, bucket, ttl);
  }

  /**
   * Load the given page and pass the page URL to the callback.
   *
   * @param webView             The web view to use.
   * @param url                 The URL of the page to open.
   * @param tabName             The name of the tab that is to be opened.
   * @param title               The title of the page.
   * @param previewSrc          The preview shown while the page loads.
   * @param previewParams       Parameters for the preview.
   * @param navigationBarParams Navigation bar parameters.
   * @param emulateBrowser      Whether the page is shown as in a browser.
   * @param animated            Whether to use an animation.
   */
  public final void openPage(final SGWebView webView, final String url, final String tabName,
                             final String title, final String previewSrc, final JSONObject previewParams,
                             final JSONObject navigationBarParams, final boolean emulateBrowser,
                             final boolean animated) {
    this.webViewNavigation.openPage(webView, url, tabName, title, previewSrc, previewParams, navigationBarParams, emulateBrowser,
        animated);
  }

  /**
   * shows a tab. If the tab has already been rendered, simply switch the tab. If not, render it (loads the URL - which is mandatory then - in the tab)
   * If the tab is the main tab, include the stackState
   *
   * @param tabName     The tab to switch to.
   * @param animation   The switch animation.
   * @param speedFactor The speed factor of the animation.
   */
  public final void showTab(final String tabName, final String animation, final String speedFactor) {
    this.webViewNavigation.showTab(tabName, animation, speedFactor, true);
  }

  /**
   * Empties the web view tab.
   *
   * @param webView The web view that will get emptied.
   * @param tab     The tab to empty.
   */
  public final void flushTab(final SGWebView webView, final String tab) {
    this.webViewNavigation.flushTab(webView, tab);
  }

  /**
   * Pops the current tab to its root page.
   *
   * @param webView The web view to be popped.
   * @param tab     The tab to pop.
   */
  public final void popTabToRoot(final SGWebView webView, final String tab) {
    this.webViewNavigation.popTabToRoot(webView, tab);
  }

  /**
   * Pops the current tab.
   *
   * @param webView The web view to be popped.
   * @param tab     The tab to pop.
   */
  public final void popTab(final SGWebView webView, final String tab) {
    this.webViewNavigation.popTab(webView, tab);
  }

  /**
   * Shows the navigation bar for the given tab.
   *
   * @param webView   The web view to show the navigation bar for.
   * @param tab       The tab of the navigation bar.
   * @param animation The animation of the showing of the bar.
   */
  public final void showNavigationBarForTab(final SGWebView webView, final String tab,
                                            final String animation) {
    this.webViewNavigation.showNavigationBarForTab(webView, tab, animation);
  }

  /**
   * Hides the navigation bar for the given tab.
   *
   * @param webView   The web view to hide the navigation bar for.
   * @param tab       The tab of the navigation bar.
   * @param animation The animation of the hiding of the bar.
   */
  public final void hideNavigationBarForTab(final SGWebView webView, final String tab,
                                            final String animation) {
    this.webViewNavigation.hideNavigationBarForTab(webView, tab, animation);
  }

  /**
   * Show the given page as the tabs navigation bar.
   *
   * @param webView        The web view to use for building up the navigation bar.
   * @param navigationPage The page that should be used as navigation bar.
   * @param tab            The tab that the navigation bar will belong to.
   */
  public final void setNavigationBar(final SGWebView webView, final String navigationPage,
                                     final String tab) {
    this.webViewNavigation.setNavigationBar(webView, tab, navigationPage);
  }

  /**
   * Tell the platform that the parameters of a tab's native navigation bar have changed, so the bar can be updated.
   *
   * @param webView The web view to use.
   * @param title   The title of the navigation bar.
   * @param params  The new parameters.
   */
  public static void applyNavigationBarParams(final SGWebView webView, final String title, final String params) {
    JSONObject parsedParams = null;
    // Invalid JSON is printed and the title is still applied, with null parameters.
    if (params != null) {
      try {
        parsedParams = new JSONObject(params);
      } catch (final JSONException e) {
        e.printStackTrace();
      }
    }
    webView.setNavigationBarParams(title, parsedParams);
  }

  /**
   * Hides the splash screen and stops the failover timer.
   *
   * @param webView The web view requesting the change.
   */
  public final void hideSplashScreen(final SGWebView webView) {
    // Fadeout and clear...
    if (this.splashScreenContainer != null) {
      final SGSplashScreenContainer container = this.splashScreenContainer;
      container.webView.getEventCallHelper().notifySplashScreenDidFinish();
      container.enabled = false;
      if (container != null && !container.activity.isFinishing()) {
        new SplashCountDownTimer(container, 1L, 2L, container).start();
      }
      // Set the state to hidden
      this.controllers.splashState.hidden = true;
    }
    Logger.info(this.tag, "hide splash screen", true);

    // Stop the failover timer
    final com.telbero.android.lib.controller.monitor.ResourceMonitor resource = this.controllers.getResourceMonitor();
    // The failover timer is cancelled because the splash screen was hidden in time.
    if (resource.timer != null) {
      resource.timer.cancel();
      Logger.debug(resource.tag, "Cancelled failoverCountDownTimer", true);
    }
    // the boot is done: run what waited for it
    if (resource.waitingForResources) {
      resource.finishResourceMonitor();
    }

    // Resets the capture flag, so back presses are handled again.
    this.controllers.scannerListener.setCaptureActive(false);
  }

  /**
   * Set the splash screen to be used by this activity.
   *
   * @param webView THe web view to use.
   * @param url     The URL to load.
   */
  public final void setSplashScreen(final SGWebView webView, final String url) {
    if (this.splashScreenContainer != null) {
      this.splashScreenContainer.setSplashScreen(webView, url);
    }
  }

  /**
   * Show the splash screen.
   *
   * @param webView The web view to use.
   */
  public final void showSplashScreen(final SGWebView webView) {
    if (this.splashScreenContainer != null) {
      final SGSplashScreenContainer container = this.splashScreenContainer;
      container.enabled = true;
      container.show();
      // Kept in step with hideSplashScreen(), which sets it to true.
      this.controllers.splashState.hidden = false;
    }
  }

  /**
   * Make a full wallet request to Google.
   *
   * @param lineItemsJson  The line items as a JSON string.
   * @param currencyCode   The currency code.
   * @param totalPrice     The total price.
   * @param googleTransactionId The Google transaction id of the masked wallet.
   */
  public final void makeFullWalletRequest(final String lineItemsJson, final String currencyCode,
                                          final String totalPrice, final String googleTransactionId) {
    final List<SGLineItem> lineItems = SGWalletUtil.getItemList(lineItemsJson);
    this.walletController
        .makeFullWalletRequestToGoogle(lineItems, currencyCode, totalPrice, googleTransactionId);
  }

  /**
   * Sends the result of a transaction (ALIPAY, ...) to google and notifies the customer of the status.
   *
   * @param success        Whether the transaction was successful.
   * @param googleTransactionId The Google transaction id.
   */
  public final void notifyGoogleOnTransaction(final boolean success,
                                              final String googleTransactionId) {
    this.walletController.notifyGoogleOnTransaction(success, googleTransactionId);
  }

  /**
   * Make an initial request to the Google Wallet.
   *
   * @param totalPrice    The total price of the wallet request.
   * @param currencyCode  The currency of the total price.
   * @param merchantName  The name of the merchant.
   */
  public final void makeMaskedWalletRequest(final String totalPrice,
                                            final String currencyCode, final String merchantName) {
    this.walletController
        .makeMaskedWalletRequest(totalPrice, currencyCode, merchantName);
  }

  /**
   * Modify the existing wallet request for google payments api
   *
   * @param googleTransactionId The Google transaction id of the masked wallet.
   */
  public final void changeMaskedWallet(final String googleTransactionId) {
    this.walletController.changeMaskedWallet(googleTransactionId);
  }

  /**
   * Perform the given commands with the given delay in seconds.
   *
   * @param webView    The web view to be used.
   * @param actions    The commands to be performed.
   * @param delayInSec The delay in seconds.
   */
  public final void performCommandsAfterDelay2(final SGWebView webView, final List<Map<String, Object>> actions,
                                               final double delayInSec) {
    // Zero runs the commands synchronously right now. A positive delay is converted to
    // milliseconds, e.g. 1.5 s -> 1500 ms. A negative delay is logged and the commands are
    // dropped.
    if (delayInSec == 0) {
      SGCommandHandler.getInstance().performCommands(actions, webView);
    } else if (delayInSec > 0) {
      final long delayInMS = (long) (delayInSec * 1000D);
      final DelayedCommandTimer delayedCommandTimer = new DelayedCommandTimer(this, delayInMS,
          delayInMS + 1, actions, webView);
      delayedCommandTimer.start();
    } else {
      Log.w(this.tag, "can not performCommandsAfterDelay() with the given delay: " + delayInSec);
    }
  }

  /**
   * Clears the cache of the given web view.
   * <p/>
   * Removes cached web view resources as well as cached client data based on the parameters.
   *
   * @param webView    The web view to use.
   * @param keys       The keys of pages, data responses, web storage entries and resources to remove.
   * @param webKeys    The buckets of the pages and data responses to remove.
   * @param clearPrefs Whether to clear all preferences.
   */
  public final void clearCache(final SGWebView webView, final List<String> keys,
                               final List<String> webKeys, final boolean clearPrefs) {
    // Only when both lists are null is everything cleared; otherwise only the given keys and
    // buckets are removed.
    if (keys == null && webKeys == null) {
      this.pageCache.clearCache(clearPrefs);
    } else {
      this.pageCache.clearCacheKeys(keys, webKeys);
    }
    // clear web storage
    if (webView != null) {
      webView.clearCache(true);
    }
    //clear client preferences
    if (clearPrefs) {
      if (this.preferencesController == null) {
        this.preferencesController = TelberoApp.preferences;
      }
      final PreferencesStore prefStore = this.preferencesController;
      // The preferences are loaded first if they aren't loaded yet, so there is always an editor
      // to clear.
      if (prefStore.prefs == null) {
        prefStore.reloadPreferences(Context.MODE_PRIVATE);
      }
      final SharedPreferences.Editor editor = prefStore.prefs.edit();
      editor.clear();
      // commit() writes synchronously, so the preferences are already empty when the page cache is
      // cleared again below.
      editor.commit();

      // clear the page cache again after the preferences were cleared
      this.pageCache.clearCache(clearPrefs);
    }

    if (TrackingConfig.devMode) {
      Toast.makeText(this, "cleared cache", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Show the given alert layer.
   *
   * @param title             The title of the alert.
   * @param message           The message of the alert.
   * @param buttons           The buttons of the alert.
   * @param cancelButton      The cancel button, shown after the others.
   * @param timeoutSeconds    The time after which the alert closes itself, none if not positive.
   * @param actionsCallbackId The callback ID of the actions.
   * @param timeoutCommands   The commands run when the alert closes itself.
   */
  public final void showNotificationLayer(final String title, final String message,
                                          final LinkedList<AlertButton> buttons,
                                          final AlertButton cancelButton, final int timeoutSeconds,
                                          final String actionsCallbackId,
                                          final Map<String, Object> timeoutCommands) {
    if (this.layerController == null) {
      this.layerController = LayerController.getInstance();
    }
    this.layerController.addLayer(
        new AlertLayer(this, title, message, buttons, cancelButton, timeoutSeconds,
            timeoutCommands));
  }

  /**
   * Start scanning for the given codes and send the results to the web view.
   *
   * @param src         The scanner page.
   * @param eventParams The parameters for the scanner page, as JSON.
   * @param animation   The open animation.
   * @param modes       The recognition options.
   */
  public final void startRecognition(final String src, final String eventParams,
                                     final String animation, final Map<String, Object> modes) {
    // The previous result is cleared before a new scan starts.
    this.controllers.scannerListener.setResult(null);
    final RecognitionController recognition = this.controllers.recognitionController;
    final ViewGroup recognitionView = this.viewGroupRecognition;
    ScannerController scanner;
    if (modes != null) {
      final Object barcodeRecognition = modes.get("barcodeRecognition");
      final Object cardRecognition = modes.get("cardRecognition");
      // When both are on, barcode recognition wins over card recognition.
      if ("on".equals(ScannerController.onOff(barcodeRecognition))) {
        scanner = TelberoApp.getActivity().controllers.barcodeScanner;
      } else if ("on".equals(ScannerController.onOff(cardRecognition))) {
        scanner = TelberoApp.getActivity().controllers.cardScanner;
      } else {
        scanner = null;
      }
    } else {
      scanner = null;
    }
    // Without usable modes the scanner is set to null. Back handling and the other scanner calls
    // then skip it.
    recognition.scanner = scanner;
    if (recognition.scanner != null) {
      recognition.scanner.setScannerListener(recognition.listener);
      recognition.scanner.show(recognitionView, src, eventParams, animation, modes);
    }
  }

  /**
   * Closes the scanner with the given animation.
   *
   * @param animation The close animation.
   */
  public final void closeScanner(final String animation) {
    if (this.recognitionController.scanner != null) {
      this.recognitionController.scanner.resumeScanning(animation);
    }
  }

  /**
   * Switch between barcode and RFID scan mode.
   *
   * @param mode The scan mode.
   */
  public final void setScanMode(final String mode) {
    this.recognitionController.setScanMode(mode);
  }

  /**
   * Toggle the flash light on a running session.
   *
   * @param mode The flash mode.
   */
  public final void setFlashMode(final String mode) {
    if (this.recognitionController.scanner != null) {
      this.recognitionController.scanner.setFlashMode(mode);
    }
  }

  /**
   * Configure all the recognition settings at once.
   *
   * @param barcodeRecognition Barcode recognition on or off.
   * @param scanMode           The current scan mode.
   * @param cardRecognition    Card recognition on or off.
   */
  public final void configureRecognition(final String barcodeRecognition,
                                         final String scanMode, final String cardRecognition) {
    // Each null argument leaves that setting unchanged.
    if (barcodeRecognition != null) {
      TelberoApp.getActivity().controllers.barcodeScanner.setBarcodeRecognition(ScannerController.onOff(barcodeRecognition));
    }
    if (scanMode != null) {
      TelberoApp.getActivity().controllers.barcodeScanner.setScanMode(ScannerController.onOff(scanMode));
    }
    if (cardRecognition != null) {
      TelberoApp.getActivity().controllers.cardScanner.setCardRecognition(ScannerController.onOff(cardRecognition));
    }
  }

  /**
   * Caputre an image from the active recognition control.
   *
   * @param requestId     The id the picture is sent back with.
   * @param maxWidthPx    The maximun width fo the picture.
   * @param maxHeightPx   The maximum height of the picture.
   * @param returnFormat  The return format of the picture.
   */
  public final void captureImage(final String requestId, final int maxWidthPx,
                                 final int maxHeightPx, final String returnFormat) {
    if (this.recognitionController.scanner != null) {
      this.recognitionController
          .scanner.captureImage(requestId, maxWidthPx, maxHeightPx, returnFormat);
    }
  }

  /**
   * Called when the application enters the background.
   */
  public final void onAppEnteredBackground() {
    // Read by onAppEnteredForeground() to work out how long the app was away.
    this.backgroundTimestamp = System.currentTimeMillis();
    this.eventController
        .broadcast("applicationDidEnterBackground", new JSONArray());
  }

  /**
   * Called when the application enters the foreground.
   */
  public final void onAppEnteredForeground() {
    // Only a stored background time triggers the event. Resetting to -1 afterwards stops a
    // repeated foreground call from sending it again.
    if (this.backgroundTimestamp != -1) {
      final JSONArray eventData = new JSONArray();
      // Calculate the time the app was in the background and store it in seconds
      eventData
          .put(((System.currentTimeMillis() - this.backgroundTimestamp) / 1000L));
      this.eventController
          .broadcast("applicationWillEnterForeground", eventData);
      this.backgroundTimestamp = -1;
    }
  }

  /**
   * Send Google wallet request to the server.
   *
   * @param maskedWallet The masked wallet.
   */
  private void sendGoogleWalletUpdate(final MaskedWallet maskedWallet) {
    this.walletController.sendGoogleWalletUpdateRequestToServer(maskedWallet);
  }

  /**
   * Check the error code  for the masked wallet.
   *
   * @param walletType The type of wallet.
   * @param errorCode  Th error code from the response.
   */
  private void checkWalletErrorCode(final String walletType, final int errorCode) {
    this.walletController.checkErrorCode(walletType, errorCode);
  }

  /**
   * Cancel a Google wallet and send the error message to the server.
   *
   * @param walletType The type of the canceled wallet.
   */
  private void cancelGoogleWallet(final String walletType) {
    this.walletController.sendGoogleWalletCancel(walletType);
  }
}
