package com.telbero.android.lib.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.os.Bundle;

import com.telbero.android.lib.controller.LayerController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.navigationstack.SGPageViewContainer;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Tabs and pages: showTab, openPage, replacePage, popTab, popTabToRoot, flushTab, cleanTab, closeView, the back key
 * and the memory trims.
 */
public class TabsAndPagesTest extends NavigationShell {

    @Test
    public void pagesOpenInTwoTabsAndGetTheirEvents() throws Exception {
        finishLoad(page, true);
        forget(page);
        cmd(page, "[{'c':'registerEvents','p':{'events':['tabDidChange']}},{'c':'openPage','p':{'src':'sgapi:sg_page:info','title':'Info'}}]");
        until("[Home, Info]", this::titles);
        SGWebView info = pages().get(1);
        settle();
        cmd(info, "[{'c':'openPage','p':{'src':'sgapi:sg_page:cart','targetTab':'cart'}},{'c':'showTab','p':{'targetTab':'cart'}}]");
        until("[Cart]", this::titles);
        assertEquals(1, activity.viewMainContent.getChildCount());
        server("[{'c':'showTab','p':{'targetTab':'home'}}]");
        assertEquals("[Info]", titles());
        assertEquals("home:Home home:Info cart:Cart", live());

        assertEquals("[viewWillDisappear, viewDidDisappear, tabDidChange, tabDidChange]", eventNames(page));
        assertTrue(scripts(page).contains("tabDidChange\",[\"cart\"]);") && scripts(page).endsWith("tabDidChange\",[\"home\"]);"));
        finishLoad(info, true);
        assertEquals("[pageContext, viewWillAppear, viewDidAppear, viewWillDisappear, viewDidDisappear, viewWillAppear,"
                + " viewDidAppear, pageInsetsChanged]", eventNames(info));
        assertTrue(scripts(info).contains("\"tab\":\"home\""));
    }

    @Test
    public void theBackKeyUnwindsLayerScannerHistoryTabsAndPagesThenFinishes() throws Exception {
        cmd(page, "[{'c':'openPage','p':{'src':'sgapi:sg_page:info'}},{'c':'openPage','p':{'src':'sgapi:sg_page:cart','targetTab':'cart'}},{'c':'showTab','p':{'targetTab':'cart'}}]");
        until("home:Home home:Info cart:Cart", this::live);
        SGWebView cart = pages().get(0);
        cmd(cart, "[{'c':'showAlert','p':{'title':'A','message':'m','timeout':0,'buttons':[{'title':'OK'}]}},{'c':'openScanner','p':{'src':'sgapi:sg_page:info','modes':{'barcodeRecognition':true}}}]");
        assertFalse(LayerController.getInstance().isEmpty());
        activity.onBackPressed();
        assertTrue(LayerController.getInstance().isEmpty());
        assertTrue(activity.viewGroupRecognition.isShown());
        activity.onBackPressed();
        settle();
        assertFalse(activity.viewGroupRecognition.isShown());
        shadowOf(cart).pushEntryToHistory("http://127.0.0.1/a");
        shadowOf(cart).pushEntryToHistory("http://127.0.0.1/b");
        activity.onBackPressed();
        assertEquals(1, shadowOf(cart).getGoBackInvocations());
        assertEquals("[Cart]", titles());
        activity.onBackPressed();
        assertEquals("[Info]", titles());
        activity.onBackPressed();
        settle();
        assertEquals("[Home]", titles());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stackCommandsReshapeTheTabAndMistakesAreRefused() throws Exception {
        String open = "[{'c':'openPage','p':{'src':'sgapi:sg_page:info'}},{'c':'openPage','p':{'src':'sgapi:sg_page:cart'}}]";
        cmd(page, open);
        until("[Home, Info, Cart]", this::titles);
        SGWebView cart = pages().get(2);
        js(cart, "[{\"c\":\"replacePage\",\"p\":{\"title\":\"no src\"}}]", "5.0");
        assertEquals("[Home, Info, Cart]", titles());
        js(cart, "[{\"c\":\"replacePage\",\"p\":{\"src\":\"sgapi:sg_page:home\"}}]", "5.0");
        settle();
        assertEquals("[Home, Info, Home]", titles());
        cmd(pages().get(2), "[{'c':'popTab','p':{}}]");
        settle();
        assertEquals("[Home, Info]", titles());
        cmd(pages().get(1), "[{'c':'closeView','p':{}}]");
        cmd(page, "[{'c':'closeView','p':{}}]");
        settle();
        assertEquals("[Home]", titles());

        cmd(page, open);
        until("[Home, Info, Cart]", this::titles);
        cmd(pages().get(2), "[{'c':'popTabToRoot','p':{}}]");
        settle();
        assertEquals("[Home]", titles());
        cmd(page, open);
        until("[Home, Info, Cart]", this::titles);
        cmd(page, "[{'c':'flushTab','p':{}}]");
        assertEquals("[Cart]", titles());

        server("[{'c':'popTab','p':{}},{'c':'cleanTab','p':{'targetTab':'nowhere'}},{'c':'popTabToRoot','p':{'targetTab':'nowhere'}}]");
        assertEquals("home:Cart", live());
        server("[{'c':'cleanTab','p':{'targetTab':'home'}}]");
        assertEquals("", live());
    }

    /** loadPage hands its navigation bar parameters to the page it opens; a state without preview parameters keeps them. */
    @Test
    public void navigationBarParamsReachThePageAndItsRestoredState() throws Exception {
        cmd(page, "[{'c':'openPage','p':{'src':'sgapi:sg_page:info'}}]");
        until("[Home, Info]", this::titles);
        SGActivityAbstract.loadPage(pages().get(1), "sgapi:sg_page:cart", "Cart", null, null, new JSONObject("{\"x\":1}"), false);
        settle();
        assertEquals(1, ((SGPageViewContainer) pages().get(1).getParent().getParent()).getNavigationBarParams().getInt("x"));

        SGPageViewContainer restored = new SGPageViewContainer(activity);
        Bundle state = new Bundle();
        state.putString("navigationBarParams", "{\"x\":2}");
        restored.restoreState(state);
        assertEquals("{\"x\":2}", restored.getNavigationBarParams().toString());
    }

    @Test
    public void memoryTrimsReleaseTheOldestPagesOfEachTab() throws Exception {
        cmd(page, "[{'c':'openPage','p':{'src':'sgapi:sg_page:info'}},{'c':'openPage','p':{'src':'sgapi:sg_page:cart'}},{'c':'openPage','p':{'src':'sgapi:sg_page:home'}},"
                + "{'c':'openPage','p':{'src':'sgapi:sg_page:info'}},{'c':'openPage','p':{'src':'sgapi:sg_page:info','targetTab':'t2'}},{'c':'openPage','p':{'src':'sgapi:sg_page:cart','targetTab':'t2'}}]");
        until("home:Home home:Info home:Cart home:Home home:Info t2:Info t2:Cart", this::live);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals("home:Home home:Info home:Cart home:Home home:Info t2:Info t2:Cart", live());
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals("home:Info home:Cart home:Home home:Info t2:Info t2:Cart", live());
        activity.onLowMemory();
        assertEquals("home:Home home:Info t2:Info t2:Cart", live());
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertEquals("home:Home home:Info t2:Info t2:Cart", live());
        assertEquals("[Home, Info]", titles());
    }
}
