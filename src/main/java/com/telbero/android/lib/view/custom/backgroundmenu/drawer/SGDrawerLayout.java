package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.util.PixelConverter;
import com.telbero.android.lib.util.DeviceUtil;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.DrawerController;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.DrawerView;

/**
 * The background menu: a DrawerLayout whose drawer shows the drawer web view over (foreground),
 * under (background) or beside (pushing) the content, its first other child.
 * Attach it with {@code controllers.viewController.attach(layout, new DrawerStateController())}.
 */
public class SGDrawerLayout extends DrawerLayout implements DrawerView, DrawerLayout.DrawerListener {

    private final FrameLayout drawer;
    private final float defaultElevation;
    private DrawerController presenter;
    /**
     * whether the content moves with the drawer
     */
    private boolean moveContent;

    public SGDrawerLayout(final Context context) {
        this(context, null);
    }

    public SGDrawerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        drawer = new FrameLayout(context);
        addView(drawer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
        defaultElevation = getDrawerElevation();
        addDrawerListener(this);
    }

    @Override
    public void setPresenter(final DrawerController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void open() {
        openDrawer(drawer);
    }

    @Override
    public void close() {
        closeDrawer(drawer);
    }

    @Override
    public void setWidth(final int width) {
        drawer.getLayoutParams().width = PixelConverter.toPixels(width, DeviceUtil.getDensity());
        drawer.requestLayout();
    }

    @Override
    public void setGestureLocked(final boolean gestureLocked) {
        setDrawerLockMode(gestureLocked ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED);
    }

    @Override
    public void setLeftPosition() {
        ((LayoutParams) drawer.getLayoutParams()).gravity = Gravity.LEFT;
        drawer.requestLayout();
    }

    @Override
    public void setRightPosition() {
        ((LayoutParams) drawer.getLayoutParams()).gravity = Gravity.RIGHT;
        drawer.requestLayout();
    }

    @Override
    public void setBackgroundPresentationType(final SGDrawerWebView view) {
        show(view, false, true);
    }

    @Override
    public void setForegroundPresentationType(final SGDrawerWebView view) {
        show(view, true, false);
    }

    @Override
    public void setPushingPresentationType(final SGDrawerWebView view) {
        show(view, true, true);
    }

    @Override
    public void setContainerBackgroundColor(final int color) {
        drawer.setBackgroundColor(color);
    }

    /**
     * Puts the view into the drawer, over or under the content.
     */
    private void show(final SGDrawerWebView view, final boolean overContent, final boolean moveContent) {
        if (view.getParent() != drawer) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            drawer.removeAllViews();
            drawer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this.moveContent = moveContent;
        setDrawerElevation(overContent ? defaultElevation : 0);
        setScrimColor(overContent ? 0x99000000 : Color.TRANSPARENT);
        if (overContent) {
            drawer.bringToFront();
        } else if (getContent() != null) {
            getContent().bringToFront();
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != drawer) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void onDrawerSlide(final View drawerView, final float slideOffset) {
        final View content = getContent();
        if (content != null) {
            final boolean left = ((LayoutParams) drawer.getLayoutParams()).gravity == Gravity.LEFT;
            content.setTranslationX(moveContent ? (left ? 1 : -1) * slideOffset * drawerView.getWidth() : 0);
        }
    }

    @Override
    public void onDrawerOpened(final View drawerView) {
        if (presenter != null) {
            presenter.openDrawer();
        }
    }

    @Override
    public void onDrawerClosed(final View drawerView) {
        if (presenter != null) {
            presenter.closeDrawer();
        }
    }

    @Override
    public void onDrawerStateChanged(final int newState) {
    }
}
