package com.telbero.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.navigationstack.SGMainWebView;
import com.telbero.platform.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The start: the launcher boots against the platform server stand-in and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        server = new PlatformServer(0, new File("stubs/site"));
        TelberoApp.preferences.putString("sg_sp_app_config_api_server_url", server.getUrl());
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /**
     * Idles the main looper until the view shows up in the tree under root, at most ten seconds.
     */
    static <T extends View> T await(View root, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T view = find(root, type);
            if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
                return view;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theAppBootsFromThePlatformServer() throws Exception {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SGMainWebView page = await(activity.viewMainContent, SGMainWebView.class);
        print(activity.getWindow().getDecorView(), "");

        assertTrue(server.messages.get(0).contains("\"appStart\""));
        assertEquals(new String(Files.readAllBytes(new File("stubs/site/home.html").toPath())),
                shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertNull(find(activity.getWindow().getDecorView(), SGSplashScreenContainer.class));
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName() + (view.isShown() ? "" : " (not shown)");
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            line += " loaded " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().baseUrl + ": "
                    + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("\\s+", " ");
        } else if (view instanceof WebView) {
            line += " url " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        System.out.println(line);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
