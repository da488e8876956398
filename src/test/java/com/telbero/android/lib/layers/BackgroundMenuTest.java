package com.telbero.android.lib.layers;

import static com.telbero.android.lib.layers.LayersAndOverlaysTest.idleFor;
import static com.telbero.android.lib.layers.LayersAndOverlaysTest.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;

import com.telbero.android.lib.ShellTest;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerLayout;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerWebView;

import org.junit.Test;

/**
 * The background menu: the drawer's web view loaded, opened, closed and sized by the page's commands.
 */
public class BackgroundMenuTest extends ShellTest {

    /** Lets the drawer slide: advances the clock and draws, as the frames would. */
    private void settle() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            idleFor(50);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private SGDrawerLayout layout() {
        return find(activity.getWindow().getDecorView(), SGDrawerLayout.class);
    }

    private View drawer() {
        return layout().getChildAt(1);
    }

    @Test
    public void theBackgroundMenuLoadsOpensClosesAndTakesItsWidth() throws Exception {
        js(page, q("[{'c':'setViewProperties','p':{'backgroundMenuWidth':240}},{'c':'setBackgroundMenu','p':{'src':"
                + "'sgapi:sg_page:info','defaultPresentationType':'pushInFromLeft','gestureRecognizer':'screenEdge'}}]"), "2.0");
        SGDrawerWebView menu = await(drawer(), SGDrawerWebView.class);
        assertTrue(shadowOf(menu).getLastLoadDataWithBaseURL().data.contains("<h1>Info</h1>"));
        assertSame(layout().getChildAt(0), activity.layoutForMainContentAndNavigationBar);

        js(page, q("[{'c':'showBackgroundMenu','p':{'presentationType':'pushInFromLeft'}}]"), "2.0");
        settle();
        assertTrue(layout().isDrawerOpen(drawer()));
        assertEquals(240, drawer().getWidth());
        assertEquals(240f, activity.layoutForMainContentAndNavigationBar.getTranslationX(), 1f);

        js(page, q("[{'c':'hideBackgroundMenu','p':{}}]"), "2.0");
        settle();
        assertFalse(layout().isDrawerOpen(drawer()));
        assertEquals(0f, activity.layoutForMainContentAndNavigationBar.getTranslationX(), 1f);
    }

    /** Two menus: showing the other one while a menu is open closes it first; its page closes it; its colour. */
    @Test
    public void aSecondMenuWaitsForTheOpenOneToClose() throws Exception {
        js(page, q("[{'c':'setBackgroundMenu','p':{'src':'sgapi:sg_page:info'}}]"), "2.0");
        assertNull(find(drawer(), SGDrawerWebView.class));
        js(page, q("[{'c':'setViewProperties','p':{'backgroundMenuWidth':200}},"
                + "{'c':'setBackgroundMenu','p':{'src':'sgapi:sg_page:info','defaultPresentationType':'foregroundLeft'}},"
                + "{'c':'setBackgroundMenu','p':{'targetMenu':'right','src':'sgapi:sg_page:home','defaultPresentationType':'foregroundRight'}}]"), "2.0");
        SGDrawerWebView right = await(drawer(), SGDrawerWebView.class);
        fromServer(q("{'ver':'2.0','cmds':[{'c':'setViewProperties','p':{'backgroundMenuWidth':300}}]}"));

        js(page, q("[{'c':'showBackgroundMenu','p':{}}]"), "2.0");
        settle();
        SGDrawerWebView left = find(drawer(), SGDrawerWebView.class);
        assertTrue(layout().isDrawerOpen(Gravity.LEFT));
        assertTrue(shadowOf(left).getLastLoadDataWithBaseURL().data.contains("<h1>Info</h1>"));
        assertEquals(200, drawer().getWidth());

        js(page, q("[{'c':'showBackgroundMenu','p':{'targetMenu':'right','presentationType':'foregroundRight'}}]"), "2.0");
        settle();
        assertTrue(layout().isDrawerOpen(Gravity.RIGHT));
        assertSame(right, find(drawer(), SGDrawerWebView.class));

        right.onBackgroundColorChanged("\"rgb(10, 20, 30)\"");
        assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) drawer().getBackground()).getColor());
        js(right, q("[{'c':'closeView','p':{}}]"), "2.0");
        settle();
        assertFalse(layout().isDrawerOpen(drawer()));

        // asked for while the left menu is open, the right one opens as asked: from the left
        js(page, q("[{'c':'showBackgroundMenu','p':{}}]"), "2.0");
        settle();
        js(page, q("[{'c':'showBackgroundMenu','p':{'targetMenu':'right','presentationType':'foregroundLeft'}}]"), "2.0");
        settle();
        assertTrue(layout().isDrawerOpen(Gravity.LEFT));
        assertSame(right, find(drawer(), SGDrawerWebView.class));
    }
}
