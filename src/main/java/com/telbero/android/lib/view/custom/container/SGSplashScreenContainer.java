package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LayoutResources;
import com.telbero.android.lib.RawResources;
import com.telbero.android.lib.StyleableResources;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.controller.listener.PageLoadListener;
import com.telbero.android.lib.controller.util.PixelConverter;
import com.telbero.android.lib.controller.util.StreamReader;
import com.telbero.android.lib.core.cache.CacheStore;
import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.util.CommandParser;
import com.telbero.android.lib.util.CommandValidator;
import com.telbero.android.lib.util.DeviceUtil;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.io.InputStream;

/**
 * Container showing the splash screen.
 */
public class SGSplashScreenContainer extends RelativeLayout implements CommandExecutor, PageLoadListener {

    /**
     * Subtracted along with the status bar height to place the splash progress.
     */
    final private static int DEFAULT_OFFSET = 34; // dip

    final String tag = this.getClass().getSimpleName();
    public SGActivityAbstract activity;
    public boolean enabled = true;
    public SGWebView webView;
    /**
     * Stays -1 when the attribute is absent.
     */
    int nativeImageId = -1;
    ImageView imageView;
    int screenWidth;
    int screenHeight;
    private CacheStore cache;
    private Context context;
    private int statusBarHeight;
    /**
     * parent view
     */
    ViewGroup parentView;
    /**
     * Density of the current device
     */
    private int density;

    /**
     * Instantiates a new splash screen container.
     *
     * @param context the context
     */
    public SGSplashScreenContainer(final Context context) {
        super(context);
        initView(context);
    }

    /**
     * Instantiates a new splash screen container.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SGSplashScreenContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled right after reading, as the platform requires.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableResources.SGSplashScreenContainer);
        if (attributes != null) {
            nativeImageId = attributes.getResourceId(StyleableResources.SGSplashScreenContainer_nativeSplashScreenImageId, -1);
            attributes.recycle();
        }

        initView(context);
    }

    /**
     * Instantiates a new splash screen container.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public SGSplashScreenContainer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableResources.SGSplashScreenContainer, defStyle, 0);
        if (attributes != null) {
            nativeImageId = attributes.getResourceId(StyleableResources.SGSplashScreenContainer_nativeSplashScreenImageId, -1);
            attributes.recycle();
        }

        initView(context);
    }

    /**
     * Initializes the container.
     *
     * @param context the context
     */
    private void initView(final Context context) {
        // Measured before the null-context check, so these are set even when initView returns
        // early.
        screenWidth = DeviceUtil.getScreenWidth();
        screenHeight = DeviceUtil.getScreenHeight();
        density = DeviceUtil.getDensity();

        // status bar height
        final Context c = SGAbstractApplication.getContext();
        // Status bar height comes from the platform's dimen resource, or is 0 if the resource is
        // missing.
        final int resId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resId > 0 ? c.getResources().getDimensionPixelSize(resId) : 0;

        // With a null context the container gets no web view, cache or image view.
        if (context == null) {
            return;
        }

        this.context = context;
        // Falls back to the app's activity when the context is not an SGActivityAbstract.
        this.activity = TelberoApp.getActivity();
        if (context instanceof SGActivityAbstract) {
            this.activity = (SGActivityAbstract) context;
        }

        // inflate from xml
        inflate(this.context, LayoutResources.sg_splashscreen_container, this);

        // add a webview
        webView = TelberoApp.getActivity().controllers.webViewManager.createView("splashScreen", null);
        // Added after inflating, so the web view is the container's last child.
        addView(webView);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Made visible without firing view events.
        webView.setVisibility(View.VISIBLE, false);

        cache = TelberoApp.cache;
        // Registered before any load, so the first load is reported.
        registerListener();

        // set splashScreen
        final WebStorageEntry ssSource = cache.getWebStorageValue("splashScreenSource", null);
        final String splashScreenSource = ssSource != null ? ssSource.value : null;

        if (splashScreenSource != null) {
            activity.controllers.pageLoader.loadPage(webView, splashScreenSource);
        } else {
            final int screenWidthDp = PixelConverter.toDip(screenWidth, density);
            final int statusBarHeightDp = PixelConverter.toDip(statusBarHeight, density);
            // subtract offset and status bar and set the top offset
            final int topOffset = screenWidthDp - DEFAULT_OFFSET - statusBarHeightDp;
            webView.getEventCallHelper().setSplashScreenProgressOffset(topOffset);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // use default defaultsplashscreen.html
            final InputStream splashScreenStream = getResources().openRawResource(RawResources.defaultsplashscreen);
            final String content = StreamReader.readString(splashScreenStream);
            if (content != null) {
                // The android_res base URL lets relative references in the page resolve against
                // app resources.
                webView.loadDataWithBaseURL("file:///android_res/raw/defaultsplashscreen.html", content, "text/html", "utf-8", null);
            } else {
                // If the page cannot be read, the web view stays empty and only a warning is
                // logged.
                Log.w(tag, "cant read defaultsplashscreen content.");
            }
        }

        // add the already available image
        imageView = (ImageView) findViewById(IdResources.ivSplashScreen);
        imageView.setVisibility(VISIBLE);
        // Posted so the layout work runs later on the UI thread, after construction has finished.
        imageView.post(new SplashLayoutRunnable(this));
    }

    /**
     * Set a new splash screen source
     *
     * @param webView            not used, the container's own web view loads the source
     * @param splashScreenSource source of the splash screen
     */
    public void setSplashScreen(final SGWebView webView, final String splashScreenSource) {
        // Invalid sources are ignored, and the cache keeps its previous value.
        if (!CommandValidator.isValid(splashScreenSource)) {
            return;
        }

        // A released web view is replaced with the same setup initView uses, apart from the silent
        // visibility call.
        if (this.webView.deAllocated) {
            // the hide released the web view: take a new one as initView does
            this.webView = TelberoApp.getActivity().controllers.webViewManager.createView("splashScreen", null);
            addView(this.webView);
            this.webView.setVerticalScrollBarEnabled(false);
            this.webView.setHorizontalScrollBarEnabled(false);
        }
        registerListener();
        // store the new url in the cache
        WebStorageEntry webStorageEntry = new WebStorageEntry(splashScreenSource, 0L);
        // Cached so the next initView loads this source instead of the default page.
        cache.putWebStorage("splashScreenSource", webStorageEntry);
        if (CommandParser.isCommand(splashScreenSource)) {
            activity.controllers.pageLoader.loadPage(this.webView, splashScreenSource);
        } else {
            this.webView.loadUrl(splashScreenSource);
        }
        // Shows the container only while enabled.
        show();
    }

    /**
     * Show the container.
     */
    public final void show() {
        // When disabled nothing happens. The parent re-adds the container only if it is detached.
        if (enabled) {
            if (parentView != null && getParent() == null) {
                // add the container to the view hierarchy
                parentView.addView(this);
            }

            // show the container
            setVisibility(VISIBLE);
        }
    }

    /**
     * Refreshes the web view once its page is loaded.
     */
    @Override
    public final void onPageLoaded(final SGWebView webView) {
        // Loads reported by any other or missing web view are ignored.
        if (activity == null || activity.isFinishing() || webView == null || webView != this.webView) {
            // if activity is finishing than there is no need to hide the loading layout
            // if this listener call is not for this home web view, also no need to hide anything
            return;
        }

        if (enabled) {
            this.webView.requestFocus();

            // Toggling through GONE forces the web view to be laid out and drawn again.
            this.webView.setVisibility(GONE);
            this.webView.setVisibility(VISIBLE);
        }
    }

    /**
     * registers the current splash screen container as a pageload listener so that it's onPageLoaded method gets called
     */
    private void registerListener() {
        if (webView != null) {
            webView.addPageListener(this);
        }
    }
}
