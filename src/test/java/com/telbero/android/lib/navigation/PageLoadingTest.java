package com.telbero.android.lib.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.logging.remote.RemoteLog;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.Test;

/**
 * Platform pages: setPage, the page loader, refreshPage, preloadView and the preview, onload, pageSizeDidChange.
 */
public class PageLoadingTest extends NavigationShell {

    @Test
    public void pagesComeFromTheCacheOrFromTheServerOnce() throws Exception {
        int sent = server.messages.size();
        server("[{'c':'setPage','p':{'pageId':'sg_page:promo','baseUrl':'http://127.0.0.1/','content':'<h1>Promo</h1>','maxAge':60}}]");
        assertEquals("<h1>Promo</h1>", TelberoApp.cache.getPage("sg_page:promo").content);
        cmd(page, "[{'c':'openPage','p':{'src':'sgapi:sg_page:promo'}},{'c':'openPage','p':{'src':'sgapi:sg_page:cart','targetTab':'a'}},"
                + "{'c':'openPage','p':{'src':'sgapi:sg_page:cart','targetTab':'b'}}]");
        assertEquals("http://127.0.0.1/", shadowOf(pages().get(1)).getLastLoadDataWithBaseURL().baseUrl);
        assertFalse(pages().get(1).getSettings().getAllowFileAccessFromFileURLs() || pages().get(1).getSettings().getAllowUniversalAccessFromFileURLs());
        until("home:Home home:Promo a:Cart b:Cart", this::live);
        assertEquals(sent + 1, server.messages.size());
        assertTrue(server.messages.get(sent).contains("{\"c\":\"getPage\",\"p\":{\"pageId\":\"sg_page:cart\"}}"));

        cmd(page, "[{'c':'refreshPage','p':{}}]");
        until(() -> server.messages.size() == sent + 2 && TelberoApp.cache.getPage("sg_page:home") != null);
        assertTrue(server.messages.get(sent + 1).contains("{\"pageId\":\"sg_page:home\"}"));
        assertEquals("home:Home home:Promo a:Cart b:Cart", live());
    }

    @Test
    public void aPreloadedPreviewShowsUntilItsPageHasLoaded() throws Exception {
        cmd(page, "[{'c':'preloadView','p':{'src':'sgapi:sg_page:info'}}]");
        until(() -> TelberoApp.cache.getPage("sg_page:info") != null);
        cmd(page, "[{'c':'openPage','p':{'src':'sgapi:sg_page:cart','previewSrc':'sgapi:sg_page:info','previewParams':{'a':1}}}]");
        SGWebView cart = pages().get(1);
        ViewGroup container = (ViewGroup) cart.getParent().getParent();
        SGWebView preview = (SGWebView) container.getChildAt(1);
        assertEquals("Info", title(preview));
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.INVISIBLE, cart.getVisibility());
        finishLoad(preview, true);
        assertTrue(scripts(preview).contains("updateTemplateContent\",[{\"a\":1,\"cached\":false}]"));
        until("Cart", () -> title(cart));
        finishLoad(cart, true);
        cmd(cart, "[{'c':'onload','p':{}}]");
        settle();
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, cart.getVisibility());
        assertTrue(eventNames(preview).endsWith("viewDidDisappear]"));

        cmd(cart, "[{'c':'openPage','p':{'src':'sgapi:sg_page:home','previewSrc':'sgapi:sg_page:cart'}},{'c':'openPage','p':{'src':'sgapi:sg_page:home','previewSrc':'sgapi:sg_page:cart'}}]");
        assertEquals(1, ((ViewGroup) pages().get(2).getParent().getParent()).getChildCount());
        assertEquals("Cart", title((SGWebView) ((ViewGroup) pages().get(3).getParent().getParent()).getChildAt(1)));

        cmd(cart, "[{'c':'pageSizeDidChange','p':{}}]");
        answer(cart, "offsetHeight", "500");
        assertEquals(500, cart.getLayoutParams().height);
    }

    @Test
    public void pageCommandsFromTheServerOrWithoutTheirParametersAreRefused() throws Exception {
        int logged = RemoteLog.lines.size();
        server("[{'c':'onload','p':{}},{'c':'refreshPage','p':{}},{'c':'pageSizeDidChange','p':{}},{'c':'closeView','p':{}},"
                + "{'c':'setPage','p':{'pageId':'sg_page:bad','baseUrl':'http://127.0.0.1/'}},{'c':'preloadView','p':{}},{'c':'openPage','p':{'targetTab':'home'}}]");
        assertEquals("[onLoad, refreshPage, pageSizeDidChange, closeView]", RemoteLog.lines.subList(logged, RemoteLog.lines.size()).toString()
                .replaceAll("SGCommandHandler_2_0: The command '(\\w+)' can only be called from a WebView.", "$1"));
        assertNull(TelberoApp.cache.getPage("sg_page:bad"));
        assertEquals("home:Home", live());
    }
}
