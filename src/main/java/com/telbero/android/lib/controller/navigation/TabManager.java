package com.telbero.android.lib.controller.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.util.CommandValidator;
import com.telbero.android.lib.util.ParamUtils;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.navigationstack.SGNavigationStackView;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manages the page stacks of the tabs (e.g. home, search, settings)
 * and switches between them inside a container layout.
 */
public final class TabManager implements TabManagerApi {

    /**
     * Tab names map to their stacks. mTabHistory holds previous tabs newest first, at index 0.
     */
    private String mTag = this.getClass().getSimpleName();
    private SGActivityAbstract activity = TelberoApp.getActivity();
    private Stack<String> mTabHistory;
    private String mCurrentTab;
    private FrameLayout mStacksContainer;
    private Map<String, PageStackApi> mStacksMap;

    /**
     * Constructor.
     */
    public TabManager(FrameLayout stacksContainer) {
        this.mStacksContainer = stacksContainer;
        this.mStacksMap = new HashMap<>();
        this.mTabHistory = new Stack<>();
    }

    /**
     * @param webView
     * @param source
     * @param tabTag
     */
    @Override
    public final void openPage(SGWebView webView, String source, String tabTag, String title, String previewSrc, JSONObject previewParams, JSONObject navigationBarParams, boolean emulateBrowser, boolean animated) {
        String targetTab = resolveTabName(webView, tabTag);
        // Opening a page in an unknown tab creates that tab's stack.
        PageStackApi stack = getOrCreateStack(targetTab, true);
        Logger.info(this.mTag, "openPage-> tab: " + targetTab + " src: " + source, true);

        if (stack != null) {
            stack.pushPage(source, tabTag, title, previewSrc, previewParams, navigationBarParams, emulateBrowser, animated);
        } else {
            Logger.error(this.mTag, "No valid stack found for src: " + source, true);
        }
    }

    /**
     * Shows the PageStack which corresponds to the specified tabTag.
     *
     * @param tabTag
     * @param animation
     * @param speedFactor
     * @param addToHistory whether the previously shown tab is added to the tab history.
     */
    @Override
    public final void showTab(String tabTag, String animation, String speedFactor, boolean addToHistory) {
        // The old tab is captured before mCurrentTab changes, so currentStack() still returns the
        // previous stack.
        String oldTabTag = this.mCurrentTab;
        PageStackApi newTab;
        PageStackApi oldTab = this.currentStack();

        this.mCurrentTab = tabTag;

        // Add the previous tab to the history if requested AND if it is not the same tab twice.
        if (!tabTag.equals(oldTabTag) && (addToHistory && oldTabTag != null)) {
            // not done within add(), since it shall only keep MAX 5
            mTabHistory.add(0, oldTabTag);

            if (mTabHistory.size() > 5) {
                mTabHistory.remove(5);   // remove last one
            }
            Logger.info(this.mTag, "Add " + oldTabTag + " to tab history stack.");
        }

        if (!tabTag.equals(oldTabTag)) {
            String targetTab = resolveTabName(null, tabTag);
            newTab = getOrCreateStack(targetTab, true);

            // A null animation behaves like no animation.
            if (animation == null) {
                animation = "none";
            }
            if (animation.equalsIgnoreCase("slideInFromBottom")) {
                Animation animationForward = AnimationUtils.loadAnimation(activity, R.anim.sg_slide_in_from_bottom);

                // The current layer type is captured before the view is switched to a hardware
                // layer, then handed to the listener.
                int pageStackLayerType = newTab.getNavigationView().getLayerType();
                animationForward.setAnimationListener(new SlideInListener(this, newTab, oldTab, pageStackLayerType));

                animationForward.setDuration(ParamUtils.parseDuration(speedFactor, animationForward.getDuration()));
                newTab.getNavigationView().setLayerType(View.LAYER_TYPE_HARDWARE, null);

                // The new stack's view is added on top of the old one before it starts sliding in.
                this.addStackView(newTab);
                newTab.getNavigationView().setAnimation(animationForward);
                newTab.getNavigationView().animate().withLayer().start();
            }

            else if (animation.equalsIgnoreCase("slideOutToBottom")) {
                Animation animationBack = AnimationUtils.loadAnimation(this.activity, R.anim.sg_slide_out_to_bottom);

                // This path needs a current tab, because oldTab is dereferenced. The new stack's
                // view is not added here.
                int pageStackLayerType = oldTab.getNavigationView().getLayerType();

                animationBack.setAnimationListener(new SlideOutListener(this, newTab, oldTab, pageStackLayerType));

                animationBack.setDuration(ParamUtils.parseDuration(speedFactor, animationBack.getDuration()));

                oldTab.getNavigationView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
                oldTab.getNavigationView().setAnimation(animationBack);
                oldTab.getNavigationView().animate().withLayer().start();
            }

            // NO ANIMATION
            else {
                // The order is: pause the old tab, show the new one, swap the views, stop the old
                // tab, then run hide on the new one.
                activateStack(newTab, oldTab);
                removeStackView(oldTab);
                addStackView(newTab);
                deactivateStack(newTab, oldTab);
            }

            Logger.info(this.mTag, "showTab-> tab: " + targetTab, true);

            // The broadcast fires as soon as an animation starts, not when it ends. Reshowing the
            // current tab sends nothing.
            TelberoApp.getActivity().controllers.eventBroadcaster.broadcast("tabDidChange", new JSONArray().put(this.mCurrentTab));
        } else {
            Logger.error(this.mTag, "Tab: " + oldTabTag + " is already shown.", true);
        }

    }

    static void activateStack(PageStackApi newTab, PageStackApi oldTab) {
        // newTab must be non-null. oldTab may be null on the first showTab, and it is skipped when
        // it is the same stack.
        if (!newTab.equals(oldTab) && oldTab != null) {
            oldTab.pause();
        }
        newTab.show();
    }

    static void deactivateStack(PageStackApi newTab, PageStackApi oldTab) {
        if (!newTab.equals(oldTab) && oldTab != null) {
            oldTab.stop();
        }
        newTab.hide();
    }

    /**
     * Remove stack view.
     *
     * @param oldTab
     */
    void removeStackView(PageStackApi oldTab) {
        if (oldTab != null) {
            SGNavigationStackView navigationView = oldTab.getNavigationView();
            this.mStacksContainer.removeView(navigationView);
        }
    }

    /**
     * Add stack view.
     * First, check if element already has parent, then remove from parent.
     *
     * @param newTab
     */
    void addStackView(PageStackApi newTab) {
        if (newTab != null) {
            View v = newTab.getNavigationView();
            // Android's addView throws IllegalStateException for a child that already has a
            // parent, so the view is detached first.
            if (v.getParent() != null) {
                ((ViewGroup)v.getParent()).removeView(v);
            }
            this.mStacksContainer.addView(v);
        }
    }

    /**
     * @return the active PageStack.
     */
    private PageStackApi currentStack() {
        // This returns null before any tab has been shown.
        return this.mStacksMap.get(this.mCurrentTab);
    }

    /**
     * Removes all elements except the top one from the stack belonging to the according tabTag.
     */
    @Override
    public final void flushTab(SGWebView webView, String tabTag) {
        String targetTab = resolveTabName(webView, tabTag);

        Logger.warn(this.mTag, "flushTab-> stack: " + targetTab, true);

        if (targetTab != null) {
            PageStackApi stack = getOrCreateStack(targetTab, true);
            stack.trimToTop();
        }
    }

    /**
     * Resets the tab to the root page.
     *
     * @param webView
     * @param tabTag
     */
    @Override
    public final void popTabToRoot(SGWebView webView, String tabTag) {
        String targetTab = resolveTabName(webView, tabTag);
        // An unknown tab is not created just to reset it.
        PageStackApi stack = getOrCreateStack(targetTab, false);

        Logger.warn(this.mTag, "popTabToRoot-> tab: " + targetTab, true);
        if (stack != null) {
            stack.resetToBottom();
        }
    }

    /**
     * Pops the top {@link com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer} of a {@link PageStack}.
     * <p/>
     * If there is no {@link PageStack} with the tag specified, a new {@link PageStack}
     * will be created.
     *
     * @param webView the source WebView.
     * @param tabTag    the {@link PageStack} to be addressed.
     */
    @Override
    public final void popTab(SGWebView webView, String tabTag) {
        String targetTab = resolveTabName(webView, tabTag);
        PageStackApi stack = getOrCreateStack(targetTab, true);

        Logger.warn(this.mTag, "popTab-> tab: " + targetTab, true);
        stack.popPage();
    }

    /**
     * Removes all elements from the stack belonging to the according tabTag.
     *
     * @param webView
     * @param tabTag
     */
    @Override
    public final void cleanTab(SGWebView webView, String tabTag) {
        String targetTab = resolveTabName(webView, tabTag);
        // An unknown tab is not created just to clear it.
        PageStackApi stack = getOrCreateStack(targetTab, false);

        Logger.warn(this.mTag, "cleanTab-> tab: " + targetTab, true);
        if (stack != null) {
            stack.clearAll();
        } else {
            Logger.error(this.mTag, "Cannot perform cleanTab on tab: " + targetTab);
        }
    }

    /**
     * Loads an URL into the navigation bar of a tab
     *
     * @param webView
     * @param source
     * @param tabTag
     */
    @Override
    public final void setNavigationBar(SGWebView webView, String source, String tabTag) {
        String targetTab = resolveTabName(webView, tabTag);
        PageStackApi stack = getOrCreateStack(targetTab, true);

        Logger.warn(this.mTag, "SetNavigationBar-> src: " + source + " targetTab: " + tabTag, true);
        stack.loadSource(source);
    }

    /**
     * Shows the navigation bar of the given tab
     *
     * @param webView
     * @param tabTag
     * @param animation
     */
    @Override
    public final void showNavigationBarForTab(SGWebView webView, String tabTag, String animation) {
        String targetTab = resolveTabName(webView, tabTag);
        PageStackApi stack = getOrCreateStack(targetTab, true);

        Logger.warn(this.mTag, "showNavigationBar -> tab" + tabTag, true);
        stack.showNavigationBar(animation);
    }

    /**
     * Hides the navigation bar of the given tab
     *
     * @param webView
     * @param tabTag
     * @param animation
     */
    @Override
    public final void hideNavigationBarForTab(SGWebView webView, String tabTag, String animation) {
        String targetTab = resolveTabName(webView, tabTag);
        PageStackApi stack = getOrCreateStack(targetTab, true);

        Logger.warn(this.mTag, "hideNavigationBar -> tab" + tabTag, true);
        stack.hideNavigationBar(animation);
    }

    /**
     * Handles back press for tabs, including WebView related back press.
     *
     * @return true if either WebView or navigation stack can consume this action.
     */
    @Override
    public final boolean goBack() {
        // Each pass either returns or removes one history entry, so the loop ends once the history
        // is empty.
        while (true) {
            // first check if the current tab can handle the back button
            PageStackApi currentStack = currentStack();
            if (currentStack != null && currentStack.handleBackPress()) {
                return true;
            }

            // if no consumer was found, check tab history stack.
            if (mTabHistory.size() <= 0) {
                return false;
            }

            // Entries that match the current tab, or whose stack is missing or empty, are dropped
            // and the next one is tried.
            String previousTabId = mTabHistory.remove(0);

            // check if we're not already on previousTabId
            if (previousTabId.equals(this.mCurrentTab)) {
                continue;
            }

            PageStackApi previousStack = getOrCreateStack(previousTabId, false);

            // check if we have a valid stack
            if (previousStack != null && !previousStack.isEmpty()) {
                // show this tab
                this.showTab(previousTabId, null, null, false);

                // back press was consumed
                return true;
            }
        }
    }

    /**
     * Release memory by freeing the oldest fragments.
     *
     * @param amount of elements.
     */
    @Override
    public final void releaseStacks(int amount) {
        Logger.error(this.mTag, "Release fragments from stacks.", true);
        if (this.mStacksMap != null) {
            for (Map.Entry<String, PageStackApi> setEntry : this.mStacksMap.entrySet()) {
                PageStackApi currentStack = setEntry.getValue();
                if (currentStack != null) {
                    // Every tab is trimmed, including the one currently shown.
                    currentStack.releaseMemory(amount);
                }
            }
        }
    }

    /**
     * Destroy existing tabs.
     */
    @Override
    public final void destroyTabs() {
        Logger.error(this.mTag, "Destroy all existing tabs", true);
        this.mTabHistory.clear();
        // With no current tab, the next showTab records no history entry.
        this.mCurrentTab = null;

        if (this.mStacksMap != null) {
            for (Map.Entry<String, PageStackApi> setEntry : this.mStacksMap.entrySet()) {
                PageStackApi currentStack = setEntry.getValue();
                if (currentStack != null) {
                    currentStack.destroy();
                }
            }

            this.mStacksMap.clear();
            this.mTabHistory.clear();
        }
    }

    /**
     * Refresh stacks.
     */
    @Override
    public final void refreshStacks() {
        if (this.mStacksMap != null) {
            for (Map.Entry<String, PageStackApi> setEntry : this.mStacksMap.entrySet()) {
                PageStackApi currentStack = setEntry.getValue();
                if (currentStack != null) {
                    currentStack.refreshWebViewMargins();
                }
            }
        }
    }

    // the explicit tab name wins if it is valid, otherwise the web view's target is used
    private static String resolveTabName(SGWebView webView, String explicitTabName) {
        // webView may be null. An explicit name that passes CommandValidator overrides the web
        // view's target.
        String tabName = webView != null ? webView.getNavigationStackTarget() : null;
        return CommandValidator.isValid(explicitTabName) ? explicitTabName : tabName;
    }

    private PageStackApi getOrCreateStack(String tabName, boolean create) {
        // HashMap accepts a null key, so a null name is looked up and stored like any other. With
        // create false, an unknown tab yields null.
        PageStackApi stack = this.mStacksMap.get(tabName);
        if (stack == null && create) {
            stack = new PageStack(tabName);
            this.mStacksMap.put(tabName, stack);
        }
        return stack;
    }
}
