package com.telbero.android.lib.controller.navigation;

import android.os.Bundle;
import android.view.View;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.webview.events.WebViewEventHandler;
import com.telbero.android.lib.util.ParamUtils;
import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;
import com.telbero.android.lib.view.custom.navigationstack.SGNavigationStackView;
import com.telbero.android.lib.view.custom.navigationstack.SGPageViewContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stack of {@link SGMainViewContainer} pages which define the path of the user within one tab.
 * <p/>
 * It also owns the {@link SGNavigationStackView} that displays the pages and the navigation bar of the tab.
 */
public final class PageStack extends Stack<SGMainViewContainer> implements PageStackApi {
    /**
     * The logging tag is the runtime simple name of this class.
     */
    private String mTag = this.getClass().getSimpleName();
    private String mTabName;
    private boolean mIsStackActive = false;
    private SGNavigationStackView navigationView;

    /**
     * Constructor.
     */
    public PageStack(String tabName) {
        // The view is built from the current activity, so a PageStack can only be created once the
        // activity exists.
        this.mTabName = tabName;
        navigationView = new SGNavigationStackView(TelberoApp.getActivity());
    }

    /**
     * @return true if the stack holds no pages.
     */
    @Override
    public final synchronized boolean isEmpty() {
        return super.isEmpty();
    }

    /**
     * @return if the stack is active.
     */
    @Override
    public final boolean isActive() {
        return mIsStackActive;
    }

    /**
     * Pushes a new page onto the stack.
     *
     * @param source
     *         the source of the webView.
     * @param tab
     *         the default webview tabName.
     * @param title
     *         the title of the new page.
     * @param animated
     *         sets if the transition needs to be animated or not.
     */
    @Override
    public final void pushPage(String source,
                               String tab,
                               String title,
                               String previewSrc,
                               JSONObject previewParams,
                               JSONObject navigationBarParams,
                               boolean emulateBrowser,
                               boolean animated) {

        final SGMainViewContainer viewToShow;
        final SGMainViewContainer viewToHide;

        // The new page is configured, linked to this stack and opened before it is pushed. Its
        // navigation bar data is then ready when updateNavigationBar reads the top page.
        viewToShow = new SGPageViewContainer(TelberoApp.getActivity());
        Bundle bundle = ParamUtils.createPageBundle(source, tab, title, previewSrc, previewParams, navigationBarParams, emulateBrowser);
        viewToShow.restoreState(bundle);

        viewToShow.setNavigationStack(this);
        viewToShow.openPage();

        // This must run before push. Afterwards peek would return the new page instead of the one
        // being covered. It is null only for the first page.
        viewToHide = super.isEmpty() ? null : super.peek();
        super.push(viewToShow);

        Logger.info(this.mTag, "pushElementToSack. viewToShow: " + viewToShow.getPageSource() + " viewToHide: " + (viewToHide != null ? viewToHide.getPageSource() : "pageIsNull"), true);

        if (animated) {
            // The bar is updated after the push because it reads the new top page, and the page
            // below it supplies the back button title.
            updateNavigationBar("push");
            this.navigationView.switchViews(viewToShow, viewToHide, R.anim.sg_slide_in_right, R.anim.sg_slide_out_left_half, false, false);
        } else {
            updateNavigationBar("none");
            // -1 for both resources means the switch runs without animation.
            this.navigationView.switchViews(viewToShow, viewToHide, -1, -1, false, false);
        }
    }

    /**
     * Pops the last page from the stack,
     * including the animation of removing it.
     *
     * @return if a page got popped.
     */
    @Override
    public final boolean popPage() {
        boolean stackWasPopped = false;
        // The stack must not be empty, because Vector.lastElement throws NoSuchElementException on
        // an empty stack. When the web view can go back, the stack is left unchanged and false is
        // returned.
        boolean canGoBackInWebView = super.lastElement().goBackInWebView();

        if (!canGoBackInWebView) {
            // The root page is never popped, so a one-page stack returns false.
            if (super.size() > 1) {
                final SGMainViewContainer viewToShow;
                final SGMainViewContainer viewToHide;

                // Pop comes first so that lastElement then returns the page being revealed.
                viewToHide = super.pop();
                viewToShow = super.lastElement();

                Logger.info(this.mTag, "popElementFromStack. viewToShow: " + viewToShow.getPageSource() + " viewToPop: " + viewToHide.getPageSource(), true);

                updateNavigationBar("pop");
                this.navigationView.switchViews(viewToShow, viewToHide, R.anim.sg_slide_in_left, R.anim.sg_slide_out_right_half, true, false);
                stackWasPopped = true;
            }
        } else {
            Logger.warn(this.mTag, "Container can handle onBackPressed in itself.", true);
        }

        return stackWasPopped;
    }

    /**
     * Replaces an existing page (e.g. a preview) with the new passed parameters.
     * If the page is the last element it fades into the new page. Otherwise, the page gets
     * replaced in the stack.
     *
     * @param viewToReplace
     * @param source
     * @param title
     * @param previewSrc
     * @param previewParams
     * @param navigationBarParams
     */
    @Override
    public final void replacePage(SGMainViewContainer viewToReplace,
                                  String source,
                                  String title,
                                  String previewSrc,
                                  JSONObject previewParams,
                                  JSONObject navigationBarParams) {

        final SGMainViewContainer newContainer;

        // With exactly one page the stack is left unchanged.
        if (super.size() != 1) {
            newContainer = new SGPageViewContainer(TelberoApp.getActivity());
            Bundle restoreBundle = ParamUtils.createPageBundle(source, this.mTabName, title, previewSrc, previewParams, navigationBarParams, false);
            newContainer.restoreState(restoreBundle);

            newContainer.setNavigationStack(this);
            newContainer.openPage();

            // The index is taken before removal so that the new container goes back into the same
            // slot.
            int replaceIndex = super.indexOf(viewToReplace);

            Logger.info(this.mTag, "replaceElementOfStack. viewToShow: " + newContainer.getPageSource() + " viewToHide: " + viewToReplace.getPageSource(), true);

            super.removeElement(viewToReplace);

            super.add(replaceIndex, newContainer);

            // in case viewToReplace is last element of Stack
            if (replaceIndex == super.size() - 1) {
                updateNavigationBar("none");
                this.navigationView.switchViews(newContainer, viewToReplace, -1, -1, true, true);
            }
        }
    }

    /**
     * @return the view that displays this stack.
     */
    @Override
    public final SGNavigationStackView getNavigationView() {
        return this.navigationView;
    }

    /**
     * Removes all pages from the stack, leaving only the top page on the stack.
     */
    @Override
    public final void trimToTop() {
        if (super.size() > 1) {
            SGMainViewContainer viewToKeep = super.lastElement();
            this.keepOnly(viewToKeep);
        }

    }

    /**
     * Resets a stack to its original state. All added pages will be removed from the stack and
     * the stack will animate to the bottom/original root page of the tab.
     */
    @Override
    public final void resetToBottom() {
        // The stack must hold at least two pages. One page is already its root.
        if (super.size() > 1) {
            SGMainViewContainer viewToShow = super.firstElement();
            // The top page is popped before keepOnly, so keepOnly does not release it. It is still
            // passed to switchViews as the outgoing view.
            SGMainViewContainer viewToHide = super.pop();

            Logger.info(this.mTag, "resetStackToBottom. viewToShow: " + viewToShow.getPageSource() + " viewToHide: " + viewToHide.getPageSource(), true);

            this.keepOnly(viewToShow);

            updateNavigationBar("pop");
            this.navigationView.switchViews(viewToShow, viewToHide, R.anim.sg_slide_in_left, R.anim.sg_slide_out_right_half, true, false);
        } else {
            Logger.error(this.mTag, "Cannot reset stack: " + this.mTabName, true);
        }
    }

    /**
     * Removes a {@link SGMainViewContainer} from the {@link Stack}.
     * If the passed page is the front view, it gets removed by {@link #popPage()}
     * <p/>
     * It will also release the resources of the removed {@link SGMainViewContainer}.
     *
     * @param viewToRemove the page that should be removed.
     */
    @Override
    public final void removePage(SGMainViewContainer viewToRemove) {
        // Removing the last remaining page is refused, so the root page always stays.
        if (super.size() < 2) {
            Logger.error(this.mTag, "Stack size is 0 or 1. Returning -> " + this.mTabName);
        } else {
            Logger.info(this.mTag, "removeElementOfStack. viewToRemove: " + viewToRemove.getPageSource(), true);
            if (viewToRemove.equals(super.lastElement())) {
                // popPage may go back in the top page's web view instead. In that case the page
                // stays on the stack.
                this.popPage();
            } else {
                super.removeElement(viewToRemove);
                viewToRemove.releaseResources();
            }
        }
    }

    /**
     * Removes all views.
     */
    @Override
    public final void clearAll() {
        for (int index = 0; index < super.size(); index++) {
            SGMainViewContainer viewToDelete = super.get(index);
            if (viewToDelete != null) {
                viewToDelete.releaseResources();
            }
        }
        // Retaining against an empty list empties the stack after every page was released.
        super.retainAll(new ArrayList<SGMainViewContainer>());
    }

    /**
     * Release memory by freeing the oldest fragments.
     *
     * @param amount the stack size to shrink towards.
     */
    @Override
    public final void releaseMemory(int amount) {
        // At least one page is always kept here.
        if (super.size() > 1) {
            Logger.debug(this.mTag, "Low Memory Warning. Start removing from beginning.", true);

            // Pages are removed oldest first. Index 0 is used each time because the list shifts
            // down after each removal. For example, size 7 and amount 3 give count 4, which
            // removes the four bottom pages. If amount is at least the size, count is zero or
            // negative and nothing is removed.
            int count = super.size() - amount;
            for (int index = 0; index < count; index++) {
                SGMainViewContainer removedPage = super.remove(0);
                if (removedPage != null) {
                    Logger.debug(this.mTag, "Removing view from stack: " + removedPage.getMainWebView().getWebViewIdentifier(), true);
                    removedPage.releaseResources();
                }
            }
        } else {
            Logger.error(this.mTag, "Stack size is 1. Do not release any fragment.", true);
        }
    }

    /**
     * Handles back press on linked WebViews and navigation stack.
     *
     * @return true if either WebView or navigation stack can consume the action.
     */
    @Override
    public final boolean handleBackPress() {
        boolean backPressConsumed = false;

        // On an empty stack the back press is not consumed.
        if (super.size() > 0) {
            boolean webViewConsumedOnBack = super.lastElement().goBackInWebView();
            if (webViewConsumedOnBack) {
                backPressConsumed = true;
            } else {
                // popPage checks the web view again, and it only pops when more than one page
                // exists.
                boolean stackConsumesBackAction = popPage();
                if (stackConsumesBackAction) {
                    backPressConsumed = true;
                }
            }
        }

        return backPressConsumed;
    }

    /**
     * Loads an URL into the navigation bar page of the {@link #navigationView}.
     *
     * @param source
     */
    @Override
    public final void loadSource(String source) {
        Bundle bundle = new Bundle();
        // The navigation bar page reads its target tab and URL from these bundle keys.
        bundle.putString("targetTab", this.mTabName);
        bundle.putString("src", source);
        this.navigationView.navigationBarPage.loadFromBundle(bundle);
    }

    /**
     * Updates the navigation bar of the tab.
     *
     * @param viewWillAppear
     */
    @Override
    public final void fadeNavigationBar(SGMainViewContainer viewWillAppear) {
        if (!super.isEmpty()) {
            // only the top page updates the navigation bar
            if (viewWillAppear.equals(super.lastElement())) {
                updateNavigationBar("fade");
            }
        } else {
            Logger.error(this.mTag, "setNavigationBarParams failed. Stack: " + this.mTabName + " is empty.");
        }
    }

    /**
     * Updates the navigation bar for the top page of the stack.
     *
     * @param animationType
     */
    private void updateNavigationBar(String animationType) {
        // The bar is only touched when it exists and the stack has a top page.
        if (this.hasNavigationBar() && super.size() > 0) {

            SGMainViewContainer topPage = super.peek();
            String title = topPage.getNavigationBarTitle();
            JSONObject leftBarButtonParams = null;
            String leftButtonArrow = "false";
            String leftButtonAction = "";
            JSONArray settings = new JSONArray();

            String leftButtonTitle = "";
            leftBarButtonParams = topPage.getNavigationBarParams();
            // A page without params gets an empty object, so the back-button keys can still be
            // added.
            if (leftBarButtonParams == null) {
                leftBarButtonParams = new JSONObject();
            }

            // The back arrow and pop action are only set when a page exists below the top one. Its
            // title becomes the back button label. On the root page the button stays empty, with
            // arrow "false".
            if (super.size() > 1) {
                if (super.elementAt(super.size() - 2) != null) {
                    leftButtonTitle = super.elementAt(super.size() - 2).getNavigationBarTitle();
                    leftButtonArrow = "true";
                    leftButtonAction = "SGAction.popTab_1_0()";
                }
            }

            try {
                leftBarButtonParams.put("leftButtonTitle", leftButtonTitle);
                leftBarButtonParams.put("leftButtonArrow", leftButtonArrow);
                leftBarButtonParams.put("leftButtonAction", leftButtonAction);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // applySettings receives a positional array: the title, then the animation type, then
            // the params.
            settings.put(title);
            settings.put(animationType);
            settings.put(leftBarButtonParams);

            Logger.info(this.mTag, "updateNavigationBar with title: '" + title + "' and animation '" + animationType + "' and navigationBarParams: '" + leftBarButtonParams + "'");

            if (this.hasNavigationBar()) {
                this.navigationView.getNavigationBarContainer().applySettings(settings);
            } else {
                Logger.error(this.mTag, "No navigationBar set for stack: " + this.mTabName, true);
            }
        }
    }

    /**
     * Shows the navigation bar with the given animation.
     *
     * @param animation
     */
    @Override
    public final void showNavigationBar(String animation) {
        if (this.hasNavigationBar()) {
            this.navigationView.getNavigationBarContainer().setIsVisible(true);

            // -1 means no animation. It is used for any value other than "fade" or "slide"
            // (case-insensitive). The animation argument must not be null.
            int fadeAnimation = -1;

            if (animation.equalsIgnoreCase("fade")) {
                fadeAnimation = R.anim.sg_fade_in;
            } else if (animation.equalsIgnoreCase("slide")) {
                fadeAnimation = R.anim.sg_pull_down_in;
            }

            this.navigationView.getNavigationBarContainer().animateVisibility(true, fadeAnimation);
        }
    }

    /**
     * Hides the navigation bar with the given animation.
     *
     * @param animation
     */
    @Override
    public final void hideNavigationBar(String animation) {
        if (this.hasNavigationBar()) {
            this.navigationView.getNavigationBarContainer().setIsVisible(false);

            // Same mapping as showNavigationBar, using the fade-out and push-up resources.
            int fadeAnimation = -1;

            if (animation.equalsIgnoreCase("fade")) {
                fadeAnimation = R.anim.sg_fade_out;
            } else if (animation.equalsIgnoreCase("slide")) {
                fadeAnimation = R.anim.sg_push_up_out;
            }

            this.navigationView.getNavigationBarContainer().animateVisibility(false, fadeAnimation);
        }
    }

    /**
     * @return the height of the navigation bar, or 0 if there is none.
     */
    @Override
    public final int getNavigationBarHeight() {
        int navBarHeight = 0;
        if (this.navigationView.getNavigationBarContainer() != null) {
            navBarHeight = this.navigationView.getNavigationBarContainer().getContainerHeight();
        } else {
            Logger.error(this.mTag, "NavigationBar is null for stack: " + this.mTabName, true);
        }

        return navBarHeight;
    }

    /**
     * @return the tab tag of this PageStack
     */
    @Override
    public final String getTabName() {
        return this.mTabName;
    }

    /**
     * Show.
     * Set the stack to active first.
     * And set (stack) view visible.
     * And notify the top page of the stack that it will appear.
     */
    @Override
    public final void show() {
        // The stack is marked active before the page callbacks run. These callbacks assume a
        // navigation bar exists, because navigationBarEvents dereferences it.
        this.mIsStackActive = true;
        this.navigationView.setViewVisible(true);

        this.navigationBarEvents().notifyViewWillAppear(false, false);

        if (super.size() > 0) {
            super.lastElement().viewWillAppear(false, false);
        }
    }

    /**
     * Remove all views in mainViewContainer except top one which is just about to be shown.
     * Tell the navigation bar page that it appeared.
     * Do "viewDidAppear".
     */
    @Override
    public final void hide() {
        // The loop goes backwards so that removing a child does not shift the children not yet
        // visited. Every child except the current top page is detached. Despite its name, this
        // method then sends the did-appear callbacks.
        for (int childIndex = this.navigationView.getMainViewContainer().getChildCount() - 1; childIndex >= 0; childIndex--) {
            View childView = this.navigationView.getMainViewContainer().getChildAt(childIndex);
            if (childView != null && !super.isEmpty() && super.lastElement() != null && !childView.equals(super.lastElement())) {
                // do not delete top view of element
                this.navigationView.getMainViewContainer().removeView(childView);
            }
        }

        this.navigationBarEvents().notifyViewDidAppear(false, false);

        if (super.size() > 0) {
            super.lastElement().viewDidAppear(false, false);
        }
    }

    /**
     * Do pause.
     * And notify the top page of the stack that it will disappear.
     */
    @Override
    public final void pause() {
        // Only the bar and the top page are notified. Pages below it get no disappear callback.
        this.navigationBarEvents().notifyViewWillDisappear(false, false);

        if (super.size() > 0) {
            super.lastElement().viewWillDisappear(false, false);
        }
    }

    /**
     * Do stop.
     * Notify the top page of the stack that it disappeared.
     * Set the stack to inactive.
     * And set view invisible.
     */
    @Override
    public final void stop() {
        this.navigationBarEvents().notifyViewDidDisappear(false, false);

        if (super.size() > 0) {
            super.lastElement().viewDidDisappear(false, false);
        }

        // Inactive and invisible are set only after the did-disappear callbacks have run.
        this.mIsStackActive = false;
        this.navigationView.setViewVisible(false);
    }

    /**
     * Dismisses the navigation bar.
     */
    @Override
    public final void dismissNavigationBar() {
        if (this.hasNavigationBar()) {
            this.navigationView.getNavigationBarContainer().dismiss();
        }
    }

    /**
     * @param alpha the alpha to apply to the navigation bar.
     */
    @Override
    public final void setNavigationBarAlpha(float alpha) {
        if (this.hasNavigationBar()) {
            this.navigationView.getNavigationBarContainer().updateAlpha(alpha);
        }
    }

    /**
     * Updates a button of the navigation bar.
     */
    @Override
    public final void updateNavigationBarItem(String text, String action, boolean window, boolean isRight, int index) {
        if (this.hasNavigationBar()) {
            this.navigationView.getNavigationBarContainer().updateItem(text, action, window, isRight, index);
        }
    }

    /**
     * Refreshes the navigation bar.
     */
    @Override
    public final void refreshNavigationBar() {
        if (this.hasNavigationBar()) {
            this.navigationView.getNavigationBarContainer().refresh();
        }
    }

    /**
     * Updates the web view margins of all pages of the stack.
     */
    @Override
    public final void updateWebViewMargins() {
        for (SGMainViewContainer viewContainer : this) {
            viewContainer.setWebViewMargins();
        }
    }

    /**
     * Refreshes the web view margins of all pages of the stack.
     */
    @Override
    public final void refreshWebViewMargins() {
        for (SGMainViewContainer viewContainer : this) {
            viewContainer.setWebViewMargins();
        }
    }

    /**
     * Releases all pages of this stack and removes all views from the stack view.
     */
    @Override
    public final void destroy() {
        // This matches clearAll. In addition, it detaches every child of the content layout.
        for (int index = 0; index < super.size(); index++) {
            SGMainViewContainer viewToDelete = super.get(index);
            if (viewToDelete != null) {
                viewToDelete.releaseResources();
            }
        }
        super.retainAll(new ArrayList<SGMainViewContainer>());

        navigationView.contentLayout.removeAllViews();
    }

    /**
     * Tells the navigation bar that a page starts loading.
     */
    @Override
    public final void onPageLoadStarted() {
        if (this.hasNavigationBar()) {
            this.navigationBarEvents().notifyBeginPageProgress();
        }
    }

    /**
     * @param progress the load progress of the page, 0 to 1.
     */
    @Override
    public final void setProgress(float progress) {
        if (this.hasNavigationBar()) {
            this.navigationBarEvents().updatePageProgress(progress);
        }
    }

    /**
     * Tells the navigation bar about the page being loaded.
     */
    @Override
    public final void updatePageProgressInfo(String title, String url, boolean secure, boolean trusted, int historySize) {
        if (this.hasNavigationBar()) {
            this.navigationBarEvents().notifyPageProgressInfo(title, url, secure, trusted, historySize);
        }
    }

    /**
     * Tells the navigation bar that a page has finished loading.
     */
    @Override
    public final void onPageLoadFinished() {
        if (this.hasNavigationBar()) {
            this.navigationBarEvents().notifyEndPageProgress();
        }
    }

    /**
     * Merges the button settings into the page's navigation bar params and updates the bar.
     */
    @Override
    public final void setNavigationBar(SGMainViewContainer container, String back, String close, String tab, JSONObject options, JSONObject menuOptions) {
        // A non-null options object is modified in place. JSONObject.putOpt skips null values, so
        // missing buttons leave any existing keys untouched.
        JSONObject params = options != null ? options : new JSONObject();
        try {
            params.putOpt("back", back);
            params.putOpt("close", close);
            params.putOpt("tab", tab);
            params.putOpt("menuOptions", menuOptions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        container.updateNavigationBar(null, params);
    }

    private WebViewEventHandler navigationBarEvents() {
        // The caller must ensure a navigation bar container exists. This chain dereferences it
        // without a check.
        return this.navigationView.getNavigationBarContainer().getWebView().getEventCallHelper();
    }

    /**
     * @return true if the navigation view has a navigation bar.
     */
    private boolean hasNavigationBar() {
        return this.navigationView.getNavigationBarContainer() != null;
    }

    /**
     * Removes all views from stack except the given one.
     *
     * @param viewToKeep
     */
    private void keepOnly(SGMainViewContainer viewToKeep) {
        // Every page except viewToKeep is released. retainAll then drops them from the stack by
        // equals.
        Iterator<SGMainViewContainer> iteratorStack = super.iterator();

        while (iteratorStack.hasNext()) {
            SGMainViewContainer view = iteratorStack.next();

            if (!view.equals(viewToKeep)) {
                view.releaseResources();
            }
        }

        List<SGMainViewContainer> keepCollection = new ArrayList<>();
        keepCollection.add(viewToKeep);

        super.retainAll(keepCollection);
    }
}
