package com.telbero.android.lib.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.container.SGMenuBarContainer;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;

import org.junit.Test;

/**
 * The navigation bar of a tab, the menu bar and the pull to refresh of the pages.
 */
public class BarsTest extends NavigationShell {

    @Test
    public void navigationBarsLoadShowHideAndGetTheirSettings() throws Exception {
        finishLoad(page, true);
        cmd(page, "[{'c':'setNavigationBar','p':{'src':'sgapi:sg_page:info'}},{'c':'showNavigationBar','p':{'animation':'fade'}}]");
        server("[{'c':'setNavigationBar','p':{'src':'sgapi:sg_page:cart','targetTab':'cart'}},{'c':'showNavigationBar','p':{'targetTab':'cart'}}]");
        SGNavigationBarContainer bar = find(activity.viewMainContent, SGNavigationBarContainer.class);
        SGWebView barView = bar.getWebView();
        until("Info", () -> title(barView));
        settle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        finishLoad(barView, true);
        cmd(barView, "[{'c':'onload','p':{}}]");
        answer(barView, "offsetHeight", "44");
        cmd(page, "[{'c':'setNavigationBarParams','p':{'title':'T1','navigationBarParams':{'x':1}}},{'c':'openPage','p':{'src':'sgapi:sg_page:home','title':'Two'}}]");
        settle();
        finishLoad(pages().get(1), true);
        assertTrue(scripts(pages().get(1)).contains("pageInsetsChanged\",[{\"top\":44,"));
        cmd(page, "[{'c':'hideNavigationBar','p':{}}]");
        assertEquals(View.VISIBLE, bar.getVisibility());
        cmd(page, "[{'c':'hideNavigationBar','p':{'animation':'slide'}}]");
        settle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("[pageContext, updateNavigationBar, viewWillAppear, viewDidAppear, viewWillAppear, updateNavigationBar,"
                + " updateNavigationBar, viewWillDisappear, viewDidDisappear]", eventNames(barView));
        assertTrue(scripts(barView).contains("[\"T1\",\"fade\",{\"x\":1,") && scripts(barView).contains("[\"Two\",\"push\","
                + "{\"leftButtonTitle\":\"T1\",\"leftButtonArrow\":\"true\",\"leftButtonAction\":\"SGAction.popTab_1_0()\"}]"));

        server("[{'c':'showTab','p':{'targetTab':'cart'}}]");
        SGNavigationBarContainer cartBar = find(activity.viewMainContent, SGNavigationBarContainer.class);
        until("Cart", () -> title(cartBar.getWebView()));
        assertEquals(View.GONE, cartBar.getVisibility());
    }

    @Test
    public void menuBarsLoadShowHideAndMoveThePages() throws Exception {
        finishLoad(page, true);
        cmd(page, "[{'c':'showMenuBar','p':{'animation':'fade'}}]");
        assertEquals(0, activity.viewGroupMenuBar.getChildCount());
        cmd(page, "[{'c':'setMenuBar','p':{'src':'sgapi:sg_page:info'}}]");
        SGMenuBarContainer first = (SGMenuBarContainer) activity.viewGroupMenuBar.getChildAt(0);
        cmd(page, "[{'c':'setMenuBar','p':{'src':'sgapi:sg_page:cart'}}]");
        SGMenuBarContainer menu = (SGMenuBarContainer) activity.viewGroupMenuBar.getChildAt(0);
        assertEquals(1, activity.viewGroupMenuBar.getChildCount());
        until("Cart", () -> title(menu.getWebView()));
        finishLoad(menu.getWebView(), false);
        answer(menu.getWebView(), "offsetHeight", "60");
        assertEquals(View.GONE, menu.getVisibility());
        cmd(page, "[{'c':'showMenuBar','p':{'animation':'slide'}}]");
        settle();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(lastJs(page).contains("\"bottom\":60"));
        cmd(page, "[{'c':'hideMenuBar','p':{}}]");
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(lastJs(page).contains("\"bottom\":0"));
        cmd(page, "[{'c':'setMenuBar','p':{'src':'sgapi:sg_page:info'}}]");
        assertNull(first.getWebView());
        assertEquals(1, activity.viewGroupMenuBar.getChildCount());
    }

    @Test
    public void pullToRefreshFollowsThePageAndReloadsIt() throws Exception {
        finishLoad(page, true);
        SwipeRefreshLayout swipe = find(activity.viewMainContent, SwipeRefreshLayout.class);
        answer(page, "data-disallow-pull-to-refresh", "\"\"");
        assertFalse(swipe.isEnabled());
        cmd(page, "[{'c':'enablePullToRefresh','p':{'enabled':true}}]");
        server("[{'c':'enablePullToRefresh','p':{'enabled':false}}]");
        assertTrue(swipe.isEnabled());
        int sent = server.messages.size();
        swipe.setRefreshing(true);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        until(() -> TelberoApp.cache.getPage("sg_page:home") != null);
        assertTrue(server.messages.get(sent).contains("{\"pageId\":\"sg_page:home\"}"));
        cmd(page, "[{'c':'onload','p':{}}]");
        assertFalse(swipe.isRefreshing());
    }
}
