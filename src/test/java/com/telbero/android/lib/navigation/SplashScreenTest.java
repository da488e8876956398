package com.telbero.android.lib.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.CountDownTimer;
import android.view.ContextThemeWrapper;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.LauncherActivity;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The splash screen: setSplashScreen, showSplashScreen, hideSplashScreen.
 */
public class SplashScreenTest extends NavigationShell {

    @Test
    public void theSplashFadesOutStopsTheBootTimerAndShowsItsPageAtTheNextStart() throws Exception {
        SGSplashScreenContainer splash = activity.splashScreenContainer;
        assertEquals("file:///android_res/raw/defaultsplashscreen.html", shadowOf(splash.webView).getLastLoadDataWithBaseURL().baseUrl);
        assertNull(splash.getParent());
        server("[{'c':'setSplashScreen','p':{}},{'c':'bootApp','p':{'identifier':'site-2','cmds':[]}},{'c':'showSplashScreen','p':{}}]");
        assertNull(TelberoApp.cache.getWebStorageValue("splashScreenSource", (String) null));
        CountDownTimer timer = activity.controllers.getResourceMonitor().timer;
        assertTrue(shadowOf(timer).hasStarted());
        assertTrue(splash.isShown());
        assertFalse(activity.controllers.splashState.hidden);

        server("[{'c':'setSplashScreen','p':{'src':'sgapi:sg_page:info'}},{'c':'hideSplashScreen','p':{}}]");
        assertFalse(shadowOf(timer).hasStarted());
        assertTrue(activity.controllers.splashState.hidden);
        settle();
        assertNull(splash.getParent());
        assertEquals("sgapi:sg_page:info", TelberoApp.cache.getWebStorageValue("splashScreenSource", (String) null).value);
        until(() -> TelberoApp.cache.getPage("sg_page:info") != null);

        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        activity = controller.get();
        assertEquals("Info", title(activity.splashScreenContainer.webView));
        // inflated with a themed context of the activity, a container loads the cached page too
        assertEquals("Info", title(new SGSplashScreenContainer(new ContextThemeWrapper(activity, 0)).webView));
    }

    @Test
    public void aSplashShownAgainAfterTheStartsHideShowsThePageSet() throws Exception {
        SGSplashScreenContainer splash = activity.splashScreenContainer;
        assertNull(splash.getParent());
        cmd(page, "[{'c':'setSplashScreen','p':{'src':'sgapi:sg_page:home'}},{'c':'showSplashScreen','p':{}}]");
        assertTrue(splash.isShown() && splash.webView.isShown());
        until("Home", () -> title(splash.webView));

        cmd(page, "[{'c':'hideSplashScreen','p':{}}]");
        settle();
        assertNull(splash.getParent());
    }
}
