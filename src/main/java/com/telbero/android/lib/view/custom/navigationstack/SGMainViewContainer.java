package com.telbero.android.lib.view.custom.navigationstack;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.listener.CloseViewListener;
import com.telbero.android.lib.controller.listener.MainContentCommandListener;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.navigation.PageStackApi;
import com.telbero.android.lib.controller.webview.helper.listener.MainContentMarginListener;

import org.json.JSONObject;

/**
 * Super class for page containers.
 */
public abstract class SGMainViewContainer extends FrameLayout implements CloseViewListener, MainContentCommandListener, MainContentMarginListener {

    protected String pageSource, targetTab, navigationBarTitle;
    protected SGMainWebView mainWebView;
    protected Context context;
    protected View contentView;
    protected JSONObject navigationBarParams;
    /**
     * Uses the runtime subclass name, so log lines show the concrete container.
     */
    private String logTag = getClass().getSimpleName();
    protected PageStackApi navigationStack;
    /**
     * Set by releaseResources() in subclasses. Once it is true, every view event below only logs a
     * warning.
     */
    protected boolean resourcesReleased = false;

    public SGMainViewContainer(Context context) {
        super(context);
    }

    public SGMainViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGMainViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getPageSource() {
        return pageSource;
    }

    /**
     * Extracts and stores page source and target tab from given bundle.
     */
    public void restoreState(Bundle bundle) {
        // A null bundle leaves the fields untouched, while a missing key sets that field to null.
        if (bundle != null) {
            pageSource = bundle.getString("src");
            targetTab = bundle.getString("targetTab");
        }
    }

    /**
     * Calls web view's event call helper to perform all event of the page's view container when the view container will appear.
     */
    public final void viewWillAppear(boolean animated, boolean nonUserInteractionViewChange) {
        if (!resourcesReleased && mainWebView != null && mainWebView.getEventCallHelper() != null) {
            mainWebView.getEventCallHelper().notifyViewWillAppear(animated, nonUserInteractionViewChange);
            // Gives focus back to the web view after every appear event.
            mainWebView.requestFocus(View.FOCUS_DOWN);
        } else {
            Logger.warn(logTag, "Cannot execute event: viewWillAppear. Resources are released.", true);
        }
    }

    /**
     * Calls web view's event call helper to perform all event of the page's view container when the view container did appear.
     */
    public final void viewDidAppear(boolean animated, boolean nonUserInteractionViewChange) {
        if (!resourcesReleased && mainWebView != null && mainWebView.getEventCallHelper() != null) {
            mainWebView.getEventCallHelper().notifyViewDidAppear(animated, nonUserInteractionViewChange);
            mainWebView.requestFocus(View.FOCUS_DOWN);

            // Inside the guarded block mainWebView is already non-null.
            if (mainWebView != null) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) TelberoApp.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.viewClicked(mainWebView);
            }
        } else {
            Logger.warn(logTag, "Cannot execute event: viewDidAppear. Resources are released.", true);
        }
    }

    /**
     * Calls web view's event call helper to perform all event of the page's view container when the view container will disappear.
     */
    public final void viewWillDisappear(boolean animated, boolean nonUserInteractionViewChange) {
        if (!resourcesReleased && mainWebView != null && mainWebView.getEventCallHelper() != null) {
            mainWebView.getEventCallHelper().notifyViewWillDisappear(animated, nonUserInteractionViewChange);
        } else {
            Logger.warn(logTag, "Cannot execute event: viewWillDisappear. Resources are released.", true);
        }
    }

    /**
     * Calls web view's event call helper to perform all event of the page's view container when the view container did disappear.
     */
    public final void viewDidDisappear(boolean animated, boolean nonUserInteractionViewChange) {
        if (!resourcesReleased && mainWebView != null && mainWebView.getEventCallHelper() != null) {
            mainWebView.getEventCallHelper().notifyViewDidDisappear(animated, nonUserInteractionViewChange);
        } else {
            Logger.warn(logTag, "Cannot execute event: viewDidDisappear. Resources are released.", true);
        }
    }

    /**
     * Returns actual web view's history size.
     */
    protected int getMainWebViewNativeHistorySize() {
        // Reports 1 when there is no web view, as though only the current page exists.
        return mainWebView != null ? mainWebView.getNativeHistorySize() : 1;
    }

    /**
     * Returns page container's main web view object.
     */
    public SGMainWebView getMainWebView() {
        return mainWebView;
    }

    /**
     * Stores given navigation stack's reference in field.
     */
    public void setNavigationStack(PageStackApi navigationStack) {
        this.navigationStack = navigationStack;
    }

    /**
     * Pops main web view's history by one. Returns status If go back was possible.
     */
    public final boolean goBackInWebView() {
        boolean goBackPerformed = false;

        // Returns false without side effects when there is no web view or its history has no
        // earlier entry.
        if (mainWebView != null && mainWebView.canGoBack()) {
            mainWebView.goBack();
            goBackPerformed = true;
        }

        return goBackPerformed;
    }

    /**
     * Returns page container's current navigation bar title.
     */
    public String getNavigationBarTitle() {
        return navigationBarTitle;
    }

    /**
     * Returns page container's current navigation bar params.
     */
    public JSONObject getNavigationBarParams() {
        return navigationBarParams;
    }

    /**
     * Implements {@link CloseViewListener} receiving from page container's main web view.
     */
    @Override
    public final void onClose() {
        // navigationStack must be set through setNavigationStack() before the web view can fire
        // these callbacks. Otherwise they throw NullPointerException.
        navigationStack.removePage(this);
    }

    /**
     * Implements {@link MainContentCommandListener} receiving from page container's main web view.
     */
    @Override
    public final void updateNavigationBar(String title, JSONObject params) {
        // A null argument keeps the previous value, so a title-only update keeps the current
        // params and the reverse.
        navigationBarTitle = title == null ? navigationBarTitle : title;
        navigationBarParams = params == null ? navigationBarParams : params;

        navigationStack.fadeNavigationBar(this);
    }

    /**
     * Implements {@link MainContentCommandListener}: replaces this page in its stack.
     */
    @Override
    public final void navigateTo(String src, String title, String previewSrc, JSONObject previewParams,
                                 JSONObject navigationBarParams, boolean animated) {
        // Replaces this container in its stack rather than pushing a new page on top.
        navigationStack.replacePage(this, src, title, previewSrc, previewParams, navigationBarParams);
    }

    /**
     * Abstract method to perform a page's web view load request.
     */
    public abstract void openPage();

    /**
     * Abstract method to release all resources of the page view container.
     */
    public abstract void releaseResources();

    /**
     * Returns whether the preview web view is visible.
     */
    public abstract boolean isPreviewVisible();

    /**
     * Implements {@link MainContentMarginListener} receiving from page container's main web view.
     */
    @Override
    public abstract void setWebViewMargins();
}
