package com.telbero.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: the launcher boots against the platform server stand-in and prints what the screen shows.
 */
public class StartTest extends ShellTest {

    @Test
    public void theAppBootsFromThePlatformServer() throws Exception {
        // the page's script sends onload through the bridge; Robolectric runs no script, so the start makes its call
        Matcher call = Pattern.compile("dispatchCommandsStringForVersion\\('(.*?)', '(.*?)'\\)")
                .matcher(shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(call.find());
        js(page, call.group(1), call.group(2));
        print(activity.getWindow().getDecorView(), "");

        assertTrue(server.messages.get(0).contains("\"appStart\""));
        assertEquals(new String(Files.readAllBytes(new File("stubs/site/home.html").toPath())),
                shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertNull(find(activity.getWindow().getDecorView(), SGSplashScreenContainer.class));
        assertTrue(page.isShown());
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
