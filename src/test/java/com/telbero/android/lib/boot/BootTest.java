package com.telbero.android.lib.boot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wallet.Wallet;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.ShellTest;
import com.telbero.android.lib.StringResources;
import com.telbero.android.lib.controller.monitor.ResourceMonitor;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;
import com.telbero.android.lib.view.custom.navigationstack.SGMainWebView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** bootApp with its failover and re-boot, and startMonitoringResources / stopMonitoringResources. */
public class BootTest extends ShellTest {

    private static final String REBOOT = "{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"bootApp\",\"p\":{\"identifier\":\"site-2\",\"cmds\":["
            + "{\"c\":\"openPage\",\"p\":{\"targetTab\":\"start\",\"src\":\"sgapi:sg_page:home\"}},"
            + "{\"c\":\"showTab\",\"p\":{\"targetTab\":\"start\"}}]}}]}";
    private static final String DONE = "[{\"c\":\"googleWalletStart\",\"p\":{\"totalPrice\":\"1\",\"currencyCode\":\"EUR\",\"merchantName\":\"M\"}}]";

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** @return the loaded page web views under the main content other than the first page, once count are there */
    private List<SGMainWebView> awaitPages(int count) throws InterruptedException {
        List<SGMainWebView> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.size() < count; i++) {
            idle();
            Thread.sleep(50);
            found.clear();
            collect(activity.viewMainContent, found);
        }
        return found;
    }

    private void collect(View view, List<SGMainWebView> found) {
        if (view instanceof SGMainWebView && view != page && shadowOf((SGMainWebView) view).getLastLoadDataWithBaseURL() != null) {
            found.add((SGMainWebView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void theBootAppIsStoredAndRunAndHidingTheSplashCancelsItsFailover() throws Exception {
        assertEquals("site-1", TelberoApp.cache.getBootApp().identifier);
        assertTrue(TelberoApp.cache.getBootApp().content.contains("sgapi:sg_page:home"));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>Home</h1>"));
        ResourceMonitor boot = activity.controllers.getResourceMonitor();
        assertTrue(boot.monitorDone);
        assertFalse(boot.waitingForResources);
        wait(21);
        assertEquals(View.GONE, activity.interjectionOverlay.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aReBootResetsNavigationAndMenusBehindTheOverlayUntilTheSplashIsHidden() throws Exception {
        fromServer("{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"setMenuBar\",\"p\":{\"src\":\"sgapi:sg_page:home\"}}]}");
        assertEquals(1, activity.viewGroupMenuBar.getChildCount());
        fromServer(REBOOT);
        SGInterjectionOverlay overlay = activity.interjectionOverlay;
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, overlay.loadingLayout.getVisibility());
        assertEquals(TelberoApp.stringResources.getString(StringResources.bootAppDataIsLoading),
                ((TextView) overlay.findViewById(IdResources.tvPushOverlayLoadingText)).getText().toString());
        assertEquals(0, activity.viewGroupMenuBar.getChildCount());
        assertEquals("site-2", TelberoApp.cache.getBootApp().identifier);
        List<SGMainWebView> shown = awaitPages(1);
        assertEquals(1, shown.size());
        assertTrue(shadowOf(shown.get(0)).getLastLoadDataWithBaseURL().data.contains("<h1>Home</h1>"));
        assertFalse(find(activity.viewMainContent, SGMainWebView.class) == page);

        fromServer("{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"hideSplashScreen\",\"p\":{}}]}");
        assertEquals(View.GONE, overlay.getVisibility());
        wait(21);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutTheSplashHiddenTheFailoverShowsTheErrorWithRetry() throws Exception {
        fromServer(REBOOT);
        SGInterjectionOverlay overlay = activity.interjectionOverlay;
        wait(19);
        assertEquals(View.GONE, overlay.errorLayout.getVisibility());
        wait(2);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, overlay.errorLayout.getVisibility());
        assertEquals(View.GONE, overlay.loadingLayout.getVisibility());
        overlay.findViewById(IdResources.button_confirm_error).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(activity.controllers.getResourceMonitor().waitingForResources);
    }

    @Test
    public void theCompletionCommandsRunOnceTheWatchedPagesHaveLoaded() throws Exception {
        int asked = Wallet.requests.size();
        js(page, "[{\"c\":\"startMonitoringResources\"}]", "3.0");
        fromServer("{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"targetTab\":\"home\",\"src\":\"sgapi:sg_page:home\"}},"
                + "{\"c\":\"openPage\",\"p\":{\"targetTab\":\"home\",\"src\":\"sgapi:sg_page:home\"}}]}");
        List<SGMainWebView> watched = awaitPages(2);
        js(page, "[{\"c\":\"stopMonitoringResources\",\"p\":{\"onCompletion\":" + DONE + ",\"timeout\":30}}]", "3.0");
        js(watched.get(0), "[{\"c\":\"onload\"}]", "3.0");
        assertEquals(asked, Wallet.requests.size());
        js(watched.get(1), "[{\"c\":\"onload\"}]", "3.0");
        assertEquals(asked + 1, Wallet.requests.size());
        js(watched.get(1), "[{\"c\":\"onload\"}]", "3.0");
        assertEquals(asked + 1, Wallet.requests.size());
    }

    @Test
    public void aMonitorWhosePagesDoNotLoadFinishesAfterItsFailoverTimeOnce() throws Exception {
        int asked = Wallet.requests.size();
        js(page, "[{\"c\":\"stopMonitoringResources\",\"p\":{\"onCompletion\":" + DONE + "}}]", "3.0");
        js(page, "[{\"c\":\"startMonitoringResources\"},{\"c\":\"stopMonitoringResources\",\"p\":{\"timeout\":0.2}}]", "3.0");
        assertEquals(asked, Wallet.requests.size());
        fromServer("{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"targetTab\":\"home\",\"src\":\"sgapi:sg_page:home\"}}]}");
        List<SGMainWebView> watched = awaitPages(1);
        js(page, "[{\"c\":\"stopMonitoringResources\",\"p\":{\"onCompletion\":" + DONE + ",\"timeout\":0.2}}]", "3.0");
        assertEquals(asked, Wallet.requests.size());
        for (int i = 0; i < 40 && Wallet.requests.size() == asked; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(asked + 1, Wallet.requests.size());
        js(watched.get(0), "[{\"c\":\"onload\"}]", "3.0");
        assertEquals(asked + 1, Wallet.requests.size());
    }
}
