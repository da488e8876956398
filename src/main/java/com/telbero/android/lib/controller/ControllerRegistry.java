package com.telbero.android.lib.controller;

import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.cache.WebViewCacheImpl;
import com.telbero.android.lib.controller.deeplink.DeepLinkHandler;
import com.telbero.android.lib.controller.event.EventBroadcaster;
import com.telbero.android.lib.controller.googleapi.GoogleApiConnector;
import com.telbero.android.lib.controller.identity.IdentityEventDispatcher;
import com.telbero.android.lib.controller.layer.LayerHolder;
import com.telbero.android.lib.controller.location.LocationTracker;
import com.telbero.android.lib.controller.monitor.ResourceMonitor;
import com.telbero.android.lib.controller.permission.PermissionController;
import com.telbero.android.lib.controller.push.PushMessageHandler;
import com.telbero.android.lib.controller.push.PushNotificationHelper;
import com.telbero.android.lib.controller.push.PushRegistrar;
import com.telbero.android.lib.controller.resources.ResourceMonitorManager;
import com.telbero.android.lib.controller.resources.ResourceMonitorStack;
import com.telbero.android.lib.controller.scanner.BarcodeScannerController;
import com.telbero.android.lib.controller.scanner.CardScannerController;
import com.telbero.android.lib.controller.scanner.RecognitionController;
import com.telbero.android.lib.controller.scanner.ScannerViewHolder;
import com.telbero.android.lib.controller.vibration.VibrationController;
import com.telbero.android.lib.controller.webview.PageLoader;
import com.telbero.android.lib.controller.webview.PreviewViewCache;
import com.telbero.android.lib.controller.webview.WebViewManager;
import com.telbero.android.lib.controller.webview.bridge.WebViewBridge;
import com.telbero.android.lib.core.request.DefaultPageRequester;
import com.telbero.android.lib.core.request.PageRequester;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.BackgroundMenuPresenter;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.DrawerPresenter;

/**
 * Registry of the controllers of the shell activity, created with the activity.
 */
public final class ControllerRegistry {

    public final WebViewManager webViewManager = new WebViewManager();
    public final EventBroadcaster eventBroadcaster = new EventBroadcaster();
    public final PageLoader pageLoader = new PageLoader();
    public final WebViewCacheImpl pageRenderer = new WebViewCacheImpl();
    public final PageRequester requestHandler = new DefaultPageRequester();
    public final PreviewViewCache previewProvider = new PreviewViewCache();
    public final BackgroundMenuPresenter viewController = new DrawerPresenter();
    public final DeepLinkHandler deepLinkHandler = new DeepLinkHandler();
    public final PushMessageHandler pushMessageHandler = new PushMessageHandler();
    public final PushNotificationHelper pushNotificationHelper = new PushNotificationHelper();
    public final PushRegistrar pushRegistrar = new PushRegistrar();
    public final IdentityEventDispatcher identityEventDispatcher = new IdentityEventDispatcher();
    public final WebViewBridge webViewBridge = new WebViewBridge();
    public final LocationTracker locationController = new LocationTracker();
    public final GoogleApiConnector googleApiConnector = new GoogleApiConnector();
    public final RecognitionController recognitionController = new RecognitionController();
    public final ScannerViewHolder scannerListener = new ScannerViewHolder();
    public final BarcodeScannerController barcodeScanner = new BarcodeScannerController();
    public final CardScannerController cardScanner = new CardScannerController();
    public final ResourceMonitorStack resourceMonitorStack = new ResourceMonitorStack();
    public final ResourceMonitorManager resourceMonitorManager = new ResourceMonitorManager();
    public final MonitorRegistry resourceMonitorRegistry = MonitorRegistry.getInstance();
    public final DataRequestController dataRequestController = new DataRequestController();
    public final VibrationController vibrationController = new VibrationController(SGAbstractApplication.getContext());
    public final PageResources pageResources = new PageResources();
    public final WebViewLoader webViewLoader = new WebViewLoader();
    public final LayerHolder layerHolder = new LayerHolder();
    public final PageHistory pageHistory = new PageHistory(this);
    public final SessionTracker sessionTracker = new SessionTracker();
    public final SplashState splashState = new SplashState();

    private final PermissionController permissionController = new PermissionController();
    private final ResourceMonitor resourceMonitor = new ResourceMonitor();

    public PermissionController getPermissionController() {
        return permissionController;
    }

    /**
     * @return the boot failover monitor
     */
    public ResourceMonitor getResourceMonitor() {
        return resourceMonitor;
    }
}
