/*
 * Hosts one page of a navigation stack: a main web view inside a swipe-to-refresh container, plus
 * an optional preview web view shown over it until the main page loads. Callers fill the fields
 * through restoreState, set the navigation stack, and then call openPage, which configures the
 * main web view, registers this container for its callbacks and starts the load. The page
 * callbacks fade out the preview, send appear events on reloads, stop the refresh spinner, and in
 * browser-emulation mode report progress, title and security to the navigation stack.
 * releaseResources sets a flag that later calls check, because it also nulls the swipe container
 * and content view.
 */
package com.telbero.android.lib.view.custom.navigationstack;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.AnimResources;
import com.telbero.android.lib.ArrayResources;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LayoutResources;
import com.telbero.android.lib.controller.util.PixelConverter;
import com.telbero.android.lib.controller.listener.ContentListener;
import com.telbero.android.lib.controller.listener.PageLoadListener;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.menubar.MenuBarController;
import com.telbero.android.lib.controller.webview.PageLoader;
import com.telbero.android.lib.util.CommandParser;
import com.telbero.android.lib.util.DeviceUtil;
import com.telbero.android.lib.util.JsonUtil;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.container.SGSwipeToRefreshContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extension for page containers. Implements basic page handling.
 */
public class SGPageViewContainer extends SGMainViewContainer implements PageLoadListener, ContentListener {

    /**
     * Nulled by releaseResources; callers reaching it after release must check resourcesReleased
     * or null first.
     */
    SGSwipeToRefreshContainer swipeContainer;
    SGWebView previewWebView;
    private String previewSrc, logTag = getClass().getSimpleName();
    private JSONObject previewParams;
    /**
     * pageLoaded becomes true after the first content load and makes later loads send appear
     * events. emulateBrowser turns on zoom controls and progress reporting to the navigation
     * stack.
     */
    private boolean pageLoaded = false, emulateBrowser;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new PageRefreshListener(this);

    public SGPageViewContainer(Context context) {
        super(context);
        initViews(context);
    }

    public SGPageViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SGPageViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Initializes views, sets SwipeToRefresh listener and focuses the Webview
     */
    private void initViews(Context context) {
        this.context = context;

        // Inflates the layout and attaches it to this container, so the main web view can then be
        // found by id through this.
        contentView = inflate(this.context, LayoutResources.sg_page_view_container, this);
        swipeContainer = (SGSwipeToRefreshContainer) contentView.findViewById(IdResources.swipeToRefreshContainer);
        swipeContainer.setColorSchemeColors(this.context.getResources().getIntArray(ArrayResources.swipeRefreshColors));
        swipeContainer.setSize(SwipeRefreshLayout.DEFAULT);
        swipeContainer.setClipChildren(false);
        swipeContainer.setOnRefreshListener(refreshListener);

        mainWebView = (SGMainWebView) findViewById(IdResources.wvPage);
        mainWebView.requestFocus(View.FOCUS_DOWN);
    }

    /**
     * Implements basic page open handling. Prepares main related webviews and starts load for page and preview source.
     */
    @Override
    public final void openPage() {
        // Needs the navigation stack already set and pageSource restored; a null navigationStack
        // fails with a NullPointerException.
        TelberoApp.getActivity().controllers.webViewManager.configureView(mainWebView, "content", pageSource);
        mainWebView.setNavigationStackTarget(navigationStack.getTabName());
        WebSettings settings = mainWebView.getSettings();
        if (settings != null) {
            settings.setBuiltInZoomControls(emulateBrowser);
        }
        mainWebView.setSgMainContentMarginListener(this);
        mainWebView.setMainContentCommandListener(this);
        mainWebView.setCloseViewListener(this);
        mainWebView.addPageListener(this);
        mainWebView.addContentListener(this);
        Logger.verbose(logTag, "openPage src: '" + pageSource + "' emulateBrowser: '" + emulateBrowser + "'", true);

        PageLoader pageLoader = TelberoApp.getActivity().controllers.pageLoader;
        // Command sources go through the page loader, other values load directly as URLs, and a
        // null source loads a blank page so the web view still gets a load cycle.
        if (pageSource != null) {
            if (CommandParser.isCommand(pageSource)) {
                pageLoader.loadPage(mainWebView, pageSource);
            } else {
                mainWebView.loadUrl(pageSource);
            }
        } else {
            Logger.warn(pageLoader.tag, "Given pageSource is null. Loading blank page.");
            mainWebView.loadUrl("about:blank");
        }

        // In browser-emulation mode the load callback runs at once, so the main web view is shown
        // without waiting for a content load to report.
        if (emulateBrowser) {
            onPageLoaded(mainWebView);
        }

        // A preview is added only for the active stack with a preview source. It is filled with
        // previewParams merged with the main view's cached data, detached from any old parent, and
        // added last so it draws above the page.
        if (navigationStack.isActive()) {
            if (previewSrc != null) {
                previewSrc = CommandParser.normalizeUrl(previewSrc);

                previewWebView = TelberoApp.getActivity().controllers.previewProvider.getView(previewSrc);

                if (previewWebView != null) {
                    previewWebView.getEventCallHelper().updateTemplateContent(JsonUtil.merge(previewParams, mainWebView.getCached()));

                    if (previewWebView.getParent() != null) {
                        ((ViewGroup) previewWebView.getParent()).removeView(previewWebView);
                    }

                    ((FrameLayout) contentView).addView(previewWebView);
                    previewWebView.setVisibility(VISIBLE);
                } else {
                    Logger.warn(logTag, "PreviewWebView is null. Cannot get for source: " + previewSrc, true);
                }
            } else {
                Logger.warn(logTag, "Cannot add preview view. Given preview source is null.", true);
            }
        } else {
            Logger.warn(logTag, "Navigation stack is not visible.Do not add preview view", true);
        }
    }

    /**
     * Implements {@link SGMainViewContainer#releaseResources()}. Calls release of all main related views.
     */
    @Override
    public final void releaseResources() {
        // The flag makes release run once; a second call only logs.
        if (!resourcesReleased) {
            resourcesReleased = true;

            Logger.info(logTag, "Call force release view resources for source: " + pageSource);

            if (mainWebView != null) {
                mainWebView.releaseResources();
            }

            // A visible preview is told it disappeared, because it is left in place rather than
            // released here.
            if (previewWebView != null && previewWebView.getVisibility() == View.VISIBLE) {
                previewWebView.getEventCallHelper().notifyViewDidDisappear(true, false);
            }

            swipeContainer = null;
            contentView = null;
        } else {
            Logger.info(logTag, "Container resources are already released for source: " + pageSource);
        }
    }

    /**
     * Extracts all needed parameters from given bundle.
     */
    @Override
    public final void restoreState(Bundle bundle) {
        super.restoreState(bundle);

        if (bundle != null) {
            previewSrc = bundle.getString("previewSrc");

            try {
                // A missing key gives an empty object. If the JSON is malformed the exception is
                // only printed, and navigationBarParams, the title and emulateBrowser may then
                // keep earlier values.
                previewParams = new JSONObject(bundle.getString("previewParams", "{}"));

                String navigationParamsString = bundle.getString("navigationBarParams");
                navigationBarParams = (navigationParamsString != null) ? new JSONObject(navigationParamsString) : new JSONObject();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            navigationBarTitle = bundle.getString("title");
            emulateBrowser = bundle.getBoolean("emulateBrowser", false);
        }
    }


    /**
     * Adjust webviews of the page.
     */
    @Override
    public void setWebViewMargins() {

        // After release the swipe container is null, so no margin work is done.
        if (!resourcesReleased) {
            // get the menu bar height
            int menubarHeight = 0;
            // The menu bar height is 0 when no menu bar is present. Both heights go to
            // applyMargins as the top and bottom insets, and the left and right insets are 0.
            MenuBarController menuBarController = TelberoApp.getActivity().menuBarController;
            if(menuBarController.currentMenuBar != null) {
                menubarHeight = menuBarController.currentMenuBar.getContainerHeight();
            }

            // get the navigation bar height
            int navigationHeight = navigationStack.getNavigationBarHeight();

            if (previewWebView != null) {
                applyMargins(previewWebView, 0, navigationHeight, 0, menubarHeight);
            }

            applyMargins(mainWebView, 0, navigationHeight, 0, menubarHeight);
        } else {
            Logger.warn(logTag, "Cannot set view margins for page: " + pageSource + " Page resources are already released.", true);
        }
    }

    @Override
    public final boolean isPreviewVisible() {
        return (previewWebView != null && previewWebView.getVisibility() == VISIBLE);
    }

    /**
     * Applies margins to the given SGWebView inside the page container.
     */
    private void applyMargins(SGWebView webView, int leftMargin, int navigationBarHeight, int rightMargin, int bottomMargin) {
        // check for undefined library
        Boolean telberoJsLibDefined = webView.getLibIsDefined();

        // getLibIsDefined has three states: null means the script check has not answered and
        // nothing changes. TRUE means the page applies the insets itself through an event. FALSE
        // moves the whole swipe container down by the navigation bar height, and the bottom inset
        // is not applied.
        if (telberoJsLibDefined != null) {
            if (telberoJsLibDefined == Boolean.TRUE) {

                if (webView.equals(mainWebView)) {
                    setCanvasPaddingForRefreshLayout(navigationBarHeight);
                }
                // defined
                webView.getEventCallHelper().sendPageInsetsChanged(leftMargin, navigationBarHeight, rightMargin, bottomMargin);
            } else {
                // not defined
                FrameLayout.LayoutParams layoutParams = (LayoutParams) swipeContainer.getLayoutParams();

                if (layoutParams != null) {
                    // Converted to pixels with the device density before it is used as a layout
                    // margin.
                    layoutParams.topMargin = PixelConverter.toPixels(navigationBarHeight, DeviceUtil.getDensity());
                    swipeContainer.setLayoutParams(layoutParams);
                }
            }
        } else {
            // no js call result yet
            Logger.warn(logTag, "IsLibDefined js call not responded yet for page: " + pageSource);
        }
    }

    /**
     * Applies given top padding to main web view and swipe to refresh container.
     */
    private void setCanvasPaddingForRefreshLayout(int newHeight) {
        // The same pixel amount is given to the web view as a negative canvas height and to the
        // swipe container as a positive one. invalidate() redraws the container with the new
        // value.
        int heightInPx = PixelConverter.toPixels(newHeight, DeviceUtil.getDensity());

        mainWebView.setCanvasHeight(heightInPx * -1);
        swipeContainer.setCanvasHeight(heightInPx);
        swipeContainer.invalidate();
    }

    /**
     * Implements {@link com.telbero.android.lib.controller.listener.PageLoadListener}.
     */
    @Override
    public final void onPageLoaded(SGWebView sgWebView) {
        if (!resourcesReleased) {
            Logger.debug(logTag, "onLoad for source: " + pageSource);

            Activity currentActivity = TelberoApp.getActivity();
            if (currentActivity != null && !currentActivity.isFinishing()) {
                if (sgWebView != null) {
                    // Only content web views are handled, so load events from other views do
                    // nothing here.
                    if (sgWebView.getWebViewType().equalsIgnoreCase("content")) {
                        // While the preview is visible it is faded out with PreviewFadeOutListener
                        // attached; otherwise the main web view is shown directly.
                        if (previewWebView != null && previewWebView.getVisibility() == VISIBLE) {

                            // get the current activity again to ensure
                            // that the activity is valid and not already finished.
                            currentActivity = TelberoApp.getActivity();

                            if (currentActivity != null && !currentActivity.isFinishing()) {
                                Animation animationOut = AnimationUtils.loadAnimation(currentActivity, AnimResources.sg_fade_out);
                                animationOut.setAnimationListener(new PreviewFadeOutListener(this));
                                previewWebView.startAnimation(animationOut);
                            }

                        } else {
                            Logger.verbose(logTag, "Present main web view for page: " + pageSource);

                            if (mainWebView != null) {
                                mainWebView.setVisibility(VISIBLE);
                            }
                        }

                        // A finished pull-to-refresh sends did-appear and stops the spinner. Any
                        // later load also sends did-appear, but the first load does not, because
                        // pageLoaded is still false when it is checked.
                        if (swipeContainer.isRefreshing()) {
                            super.viewDidAppear(false, false);
                            swipeContainer.setRefreshing(false);

                            Logger.verbose(logTag, "onLoad/refreshPage is finished.", true);
                        } else if (pageLoaded) {
                            super.viewDidAppear(false, false);
                        }

                        // Set only after the checks above so the first load can be told apart from
                        // later ones.
                        pageLoaded = true;
                    }
                }
            } else {
                Logger.error(logTag, "Problem occurred onLoad for page: " + pageSource + " Activity is null or finishing.", true);
            }
        } else {
            Logger.warn(logTag, "OnLoad for source: " + pageSource + " failed. Container resources are already released.");
        }
    }

    /**
     * Handles the start of a page load in the main web view.
     */
    @Override
    public final void onPageStarted(String url, boolean secure, boolean trusted) {
        Logger.verbose(logTag, "Call onPageStarted for url: " + url);

        // Mirrors onPageLoaded: will-appear is sent only for a refresh or a load after the first
        // one, and the null check covers a released container.
        if ((swipeContainer != null && swipeContainer.isRefreshing()) || pageLoaded) {
            super.viewWillAppear(false, false);
        }

        // Only in browser-emulation mode is the stack told a load began and given the URL, the
        // security flags and the current history size.
        if (emulateBrowser && navigationStack != null) {
            navigationStack.onPageLoadStarted();
            navigationStack.updatePageProgressInfo(null, url, secure, trusted, super.getMainWebViewNativeHistorySize());

            Logger.verbose(logTag, "Inform navigation bar onPageStarted for url: " + url, true);
        }
    }

    /**
     * Handles the load progress of the main web view.
     */
    @Override
    public final void onProgressChanged(float progress) {
        if (emulateBrowser && navigationStack != null) {
            navigationStack.setProgress(progress);
        }
    }

    /**
     * Handles the end of a page load in the main web view.
     */
    @Override
    public final void onPageFinished(String url) {
        if (mainWebView != null) {
            // Asks the page for its library source after every finished load, even when url is
            // null.
            mainWebView.getJavascriptCallHelper().queryLibTelberoSrc();
        }

        if (url != null) {
            Logger.verbose(logTag, "Call onPageFinished for url: " + url);

            if (emulateBrowser && navigationStack != null) {
                if (mainWebView != null) {
                    String siteTitle = mainWebView.getTitle();

                    Logger.verbose(logTag, "updatePageProgressInfo with siteTitle: '" + siteTitle + "' and url: '" + url + "'");

                    if (url.startsWith("https")) {
                        navigationStack.updatePageProgressInfo(siteTitle, url, true, true, super.getMainWebViewNativeHistorySize());
                    } else {
                        navigationStack.updatePageProgressInfo(siteTitle, url, false, false, super.getMainWebViewNativeHistorySize());
                    }
                }

                // Called in emulation mode even when mainWebView is null and no progress info was
                // sent.
                navigationStack.onPageLoadFinished();
            }
        } else {
            Logger.warn(logTag, "OnPageFinished called with null", true);
        }
    }

    /**
     * Implements {@link com.telbero.android.lib.controller.listener.MainContentCommandListener} handling by parent view container.
     */
    @Override
    public final void setNavigationBar(final String back, final String close, final String tab, final JSONObject options,
                              final JSONObject menuOptions, final boolean toggle) {
        // The toggle flag is not passed to the stack; the other values go through with this
        // container as the page.
        navigationStack.setNavigationBar(this, back, close, tab, options, menuOptions);
    }

    /**
     * Implements {@link com.telbero.android.lib.controller.listener.MainContentCommandListener} handling by parent view container.
     */
    @Override
    public final void setRefreshEnabled(boolean enabled) {
        // Null after releaseResources, so a late refresh toggle is ignored.
        if(swipeContainer != null) {
            swipeContainer.setEnabled(enabled);
        }
    }
}
