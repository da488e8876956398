package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.graphics.Color;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.common.PresentationType;
import com.telbero.android.lib.controller.webview.WebViewManager;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.DrawerController;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.DrawerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class manage the presentation of the drawer across the current view.
 * The view will be attached to this class and the presenter can simple close or open the drawer.
 * A view that is switched to while the drawer is open is queued and shown once the drawer has closed.
 */

public final class DrawerStateController implements CommandExecutor, DrawerController {

    private final WebViewManager webViewHandler;
    private DrawerView drawerView;
    private SGDrawerWebView currentView;
    private PresentationType presentationOverride;
    /**
     * Last view passed to showView. closeDrawer positions it when no switch is queued.
     */
    private SGDrawerWebView pendingView;
    /**
     * Tracks the drawer state reported through openDrawer and closeDrawer.
     */
    private boolean open;
    /**
     * view to show once the open drawer has closed
     */
    private SGDrawerWebView queuedView;

    /**
     * While true, the per-view gestureLocked flag is ignored and the drawer stays locked.
     */
    private boolean gestureLockedByDefault = true;

    public DrawerStateController() {
        webViewHandler = TelberoApp.getActivity().controllers.webViewManager;
    }

    @Override
    public final void setDrawerView(final DrawerView drawerView) {
        this.drawerView = drawerView;
    }

    @Override
    public final void openDrawer() {
        // Only records the state; nothing is opened here.
        open = true;
    }

    @Override
    public final void closeDrawer() {
        open = false;

        // A view queued by switchView wins: it is positioned and the drawer reopens at once.
        // Otherwise the pending view is positioned so the next open shows it.
        if (queuedView != null) {
            applyPosition(queuedView);
            drawerView.open();
            queuedView = null;
        } else {
            applyPosition(pendingView);
        }
    }

    /**
     * Close the view.
     *
     * @param closedView the view which start the closing animation
     */
    @Override
    public final void onViewDismissed(final SGDrawerWebView closedView) {
        if (open) {
            // A null view means close whatever is shown. Any other view closes the drawer only if
            // it is the current one.
            if (closedView == null || closedView.equals(currentView)) {
                drawerView.close();
            }
        }
    }

    /**
     * Try to close the drawer if it's already open.
     *
     * @return true if the view was open and can be close
     */
    @Override
    public final boolean closeIfOpen() {
        boolean handled = false;
        if (open) {
            // Null forces the close regardless of which view is current.
            onViewDismissed(null);
            handled = true;
        }
        return handled;
    }

    @Override
    public final void setWidth(final int width) {
        drawerView.setWidth(width);
    }

    @Override
    public final void setGestureLocked(final boolean gestureLocked) {
        this.gestureLockedByDefault = gestureLocked;
        // Locking applies immediately. Unlocking hands control to the current view's own flag, or
        // changes nothing while there is no current view.
        if (gestureLocked) {
            drawerView.setGestureLocked(true);
        } else if (currentView != null) {
            drawerView.setGestureLocked(currentView.gestureLocked);
        }
    }

    /**
     * Show the given view now if no drawer is open,
     * otherwise keep it until the current drawer closed
     *
     * @param view view to show
     */
    @Override
    public final void showView(final SGDrawerWebView view) {
        pendingView = view;
        // While open, the view is only recorded, and closeDrawer positions it later.
        if (!open) {
            applyPosition(view);
        }
    }

    @Override
    public final void switchView(final SGDrawerWebView view, final PresentationType
            presentationType) {
        // While open, a different view is queued and the drawer closed, and closeDrawer then
        // reopens with it. Switching to the current view while open is ignored, including its
        // presentation.
        if (open) {
            if (!view.equals(currentView)) {
                presentationOverride = presentationType;
                queuedView = view;
                drawerView.close();
            }
        } else {
            if (view.equals(currentView)) {
                // Same view and same presentation reopen without repositioning.
                if (view.getPresentationType().equals(presentationType)) {
                    drawerView.open();
                } else {
                    presentationOverride = presentationType;
                    applyPosition(view);
                    drawerView.open();
                }
            } else {
                presentationOverride = presentationType;
                applyPosition(view);
                drawerView.open();
            }
        }
    }

    private void applyPosition(final SGDrawerWebView view) {
        final PresentationType presentationType;

        // The override is used once and cleared, so the next call falls back to the view's own
        // type.
        if (presentationOverride != null) {
            presentationType = presentationOverride;
            presentationOverride = null;
        } else {
            presentationType = view.getPresentationType();
        }

        if (presentationType.equals(PresentationType.backgroundLeft)) {
            drawerView.setLeftPosition();
            drawerView.setBackgroundPresentationType(view);
        } else if (presentationType.equals(PresentationType.foregroundLeft)) {
            drawerView.setLeftPosition();
            drawerView.setForegroundPresentationType(view);
        } else if (presentationType.equals(PresentationType.pushInFromLeft)) {
            drawerView.setLeftPosition();
            drawerView.setPushingPresentationType(view);
        } else if (presentationType.equals(PresentationType.backgroundRight)) {
            drawerView.setRightPosition();
            drawerView.setBackgroundPresentationType(view);
        } else if (presentationType.equals(PresentationType.foregroundRight)) {
            drawerView.setRightPosition();
            drawerView.setForegroundPresentationType(view);
        } else if (presentationType.equals(PresentationType.pushInFromRight)) {
            drawerView.setRightPosition();
            drawerView.setPushingPresentationType(view);
        } else {
            // Any other type is shown like foregroundLeft, the same default parsePresentationType
            // uses.
            drawerView.setLeftPosition();
            drawerView.setForegroundPresentationType(view);
        }
        if (!gestureLockedByDefault) {
            drawerView.setGestureLocked(view.gestureLocked);
        }
        // Set last; onViewDismissed and switchView compare against it.
        currentView = view;
    }

    /**
     * Set the drawer background color.
     */
    @Override
    public final void setBackgroundColor(final String color) {
        // Quotes are stripped, so a JSON-quoted value still matches. "rgb(255, 128, 0)" gives
        // opaque 0xFFFF8000. Spaces are allowed after commas but not before them. Hex, rgba or
        // anything else yields white.
        final String cleanColor = color.replace("\"", "");
        final Pattern rgbPattern = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)");
        final Matcher rgbMatcher = rgbPattern.matcher(cleanColor);
        int parsedColor = Color.WHITE;
        if (rgbMatcher.matches()) {
            // parse integer values from matcher, full opacity
            int r = Integer.valueOf(rgbMatcher.group(1));
            int g = Integer.valueOf(rgbMatcher.group(2));
            int b = Integer.valueOf(rgbMatcher.group(3));
            parsedColor = Color.rgb(r, g, b);
        }

        drawerView.setContainerBackgroundColor(parsedColor);

    }
}
