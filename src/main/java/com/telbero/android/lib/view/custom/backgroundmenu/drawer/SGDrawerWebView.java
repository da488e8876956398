/*
 * Web view for a drawer that carries two per-view settings read by DrawerStateController: the
 * presentation it was opened with and whether its own edge gesture is locked.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.content.Context;
import android.util.AttributeSet;

import com.telbero.android.lib.common.PresentationType;
import com.telbero.android.lib.view.custom.SGWebView;

public class SGDrawerWebView extends SGWebView {

    /**
     * Null until setPresentationType; DrawerPresenter sets it on every open.
     */
    private PresentationType presentationType;
    /**
     * Package-private so the controller reads it directly; it is applied only when the drawer's
     * gesture is not locked by default.
     */
    boolean gestureLocked;

    public SGDrawerWebView(final Context context) {
        super(context);
    }

    public SGDrawerWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SGDrawerWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGestureLocked(final boolean gestureLocked) {
        this.gestureLocked = gestureLocked;
    }

    public PresentationType getPresentationType() {
        return presentationType;
    }

    public void setPresentationType(final PresentationType presentationType) {
        this.presentationType = presentationType;
    }
}
