/*
 * Turns drawer commands (open, close, switch presentation, width, gesture lock) into calls on a
 * DrawerController, keeping one SGDrawerWebView per drawer identifier and falling back to
 * "primary" when the identifier is empty. Views are created on the first open of an identifier,
 * registered with the activity's webViewManager and found again through the unique id stored in
 * viewIds. attach must run before any other command, since they all go through the controller it
 * stores. clearViews releases every registered view and forgets the identifiers, so the next open
 * builds fresh views.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.text.TextUtils;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.common.GestureArea;
import com.telbero.android.lib.common.PresentationType;
import com.telbero.android.lib.controller.listener.CloseViewListener;
import com.telbero.android.lib.controller.webview.WebViewManager;
import com.telbero.android.lib.util.CommandParser;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.BackgroundMenuPresenter;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.DrawerController;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.DrawerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Responsible for handling all drawer related commands.
 * Views with same identifiers are reused by this class. The view id of each identifier
 * is stored in a Map container.
 */
public final class DrawerPresenter implements CommandExecutor, CloseViewListener, BackgroundMenuPresenter {

    /**
     * Identifier to unique id of its drawer view; the view itself is fetched from webViewManager
     * on each use, and a lookup may return null or a different view type.
     */
    private Map<String, Long> viewIds = new HashMap<String, Long>();
    private String defaultIdentifier = "primary";
    /**
     * Set only by attach; every command except parsePresentationType dereferences it.
     */
    private DrawerController presenter;

    /**
     * Wires view and controller both ways, so the view reports to the controller and the
     * controller drives the view.
     */
    @Override
    public final void attach(final DrawerView view, final DrawerController presenter) {
        view.setPresenter(presenter);
        presenter.setDrawerView(view);
        this.presenter = presenter;
    }

    /**
     * Close the drawer if it shows the view of the given target.
     *
     * @param target drawer identifier, the default one if empty
     */
    @Override
    public final void setActiveView(final String target) {
        final String drawerTarget = TextUtils.isEmpty(target) ? defaultIdentifier : target;

        SGDrawerWebView drawerView = null;
        final Long id = viewIds.get(drawerTarget);
        SGWebView view;
        // If no view is registered or the lookup fails, drawerView stays null, and the controller
        // then closes whatever drawer is open; a found view closes the drawer only if it is the
        // one currently shown.
        if (id != null && (view = TelberoApp.getActivity().controllers.webViewManager.getView(id)) != null && view instanceof SGDrawerWebView) {
            drawerView = (SGDrawerWebView) view;
        }

        presenter.onViewDismissed(drawerView);
    }

    /**
     * Open the drawer and load the url into the view of the given target.
     *
     * @param target       drawer identifier
     * @param url          url to load
     * @param presentation the way the drawer is displayed
     * @param gestureArea  the area in which the drawer gesture is allowed
     */
    @Override
    public final void openDrawer(final String target, final String url, final String presentation, final String gestureArea) {
        final String drawerTarget = TextUtils.isEmpty(target) ? defaultIdentifier : target;

        SGDrawerWebView drawerView;
        final Long id = viewIds.get(drawerTarget);
        // The first open of an identifier builds and configures a new view; later opens reuse the
        // registered one and only swap its source.
        if (id == null) {
            drawerView = new SGDrawerWebView(TelberoApp.getActivity());
            drawerView.setIdentifier(drawerTarget);
            TelberoApp.getActivity().controllers.webViewManager.configureView(drawerView, "backgroundMenu", url);
            // Close requests from the page come back through onClose.
            drawerView.setCloseViewListener(this);
        } else {
            final SGWebView webView = TelberoApp.getActivity().controllers.webViewManager.getView(id);
            if (webView != null && webView instanceof SGDrawerWebView) {
                drawerView = (SGDrawerWebView) webView;
                drawerView.setSource(url);
            } else {
                throw new IllegalStateException("target view: " + target + " is not exist in SgWebViewHandlerGeneral or null");
            }
        }
        // Set on every open, so color reports from the loaded page reach the controller, which
        // parses rgb(r, g, b) strings.
        drawerView.setWebViewBackgroundColorListener(presenter);

        // load the new context into view
        if (CommandParser.isCommand(url)) {
            TelberoApp.getActivity().controllers.pageLoader.loadPage(drawerView, url);
        } else {
            drawerView.loadUrl(url);
        }
        // Only the exact name of screenEdge unlocks the gesture; null or any other value locks it
        // for this view.
        drawerView.setGestureLocked(!TextUtils.equals(gestureArea, GestureArea.screenEdge.name()));
        drawerView.setPresentationType(parsePresentationType(presentation));
        // add the new view to the viewIds map
        viewIds.put(drawerTarget, drawerView.getUniqueId());
        // The controller applies the position now if the drawer is closed, otherwise keeps the
        // view pending until it closes.
        presenter.showView(drawerView);
    }

    /**
     * Does nothing when the identifier has no registered drawer view; otherwise an open drawer
     * showing another view is closed and this one queued, and a closed drawer opens with the new
     * presentation.
     */
    @Override
    public final void updatePresentationType(final String target, final String presentationType) {
        final PresentationType presentation = parsePresentationType(presentationType);

        final String targetIdentifier = TextUtils.isEmpty(target) ? defaultIdentifier : target;
        final Long id = viewIds.get(targetIdentifier);
        if (id != null) {
            final SGWebView webView = TelberoApp.getActivity().controllers.webViewManager.getView(id);
            if (webView != null && webView instanceof SGDrawerWebView) {
                final SGDrawerWebView view = (SGDrawerWebView) webView;
                presenter.switchView(view, presentation);
            }
        }
    }

    /**
     * Close the drawer if it is open
     *
     * @return true if it was close
     */
    @Override
    public final boolean closeDrawer() {
        return presenter.closeIfOpen();
    }

    /**
     * Only backgroundMenuWidth is read, truncated toward zero, e.g. 280.7 becomes 280; other keys
     * are ignored.
     */
    @Override
    public final void applyConfig(final Map<String, Object> config) {
        for (String key : config.keySet()) {
            if (key.equals("backgroundMenuWidth")) {
                final Double menuWidth = (Double) config.get(key);
                int width = menuWidth.intValue();
                presenter.setWidth(width);
            }
        }
    }

    @Override
    public final void setGestureLocked(boolean gestureLocked) {
        presenter.setGestureLocked(gestureLocked);
    }

    /**
     * Releases each registered drawer view, then empties the map so no identifier points to a
     * released view.
     */
    @Override
    public final void clearViews() {
        SGWebView view;
        WebViewManager webViewManager = TelberoApp.getActivity().controllers.webViewManager;
        for (Long viewId : viewIds.values()) {
            view = webViewManager.getView(viewId);
            if (view != null && view instanceof SGDrawerWebView) {
                view.releaseResources();
            }
        }
        viewIds.clear();
    }

    /**
     * The controller stores this as the default lock; unlocking restores the current view's own
     * lock flag.
     */
    @Override
    public final void lockGesture() {
        setGestureLocked(true);
    }

    @Override
    public final void unlockGesture() {
        setGestureLocked(false);
    }

    /**
     * Called by drawer views registered in openDrawer; closes only if the drawer is open.
     */
    @Override
    public final void onClose() {
        closeDrawer();
    }

    /**
     * Case-sensitive match against enum names: "pushInFromRight" gives pushInFromRight, while
     * "PushInFromRight", null or empty fall back to foregroundLeft.
     */
    private static PresentationType parsePresentationType(String presentationString) {
        if (TextUtils.isEmpty(presentationString)) {
            return PresentationType.foregroundLeft;
        } else if (presentationString.equals(PresentationType.backgroundLeft.name())) {
            return PresentationType.backgroundLeft;
        } else if (presentationString.equals(PresentationType.foregroundLeft.name())) {
            return PresentationType.foregroundLeft;
        } else if (presentationString.equals(PresentationType.pushInFromLeft.name())) {
            return PresentationType.pushInFromLeft;
        } else if (presentationString.equals(PresentationType.backgroundRight.name())) {
            return PresentationType.backgroundRight;
        } else if (presentationString.equals(PresentationType.foregroundRight.name())) {
            return PresentationType.foregroundRight;
        } else if (presentationString.equals(PresentationType.pushInFromRight.name())) {
            return PresentationType.pushInFromRight;
        }
        return PresentationType.foregroundLeft;
    }

}
