package com.telbero.android.lib.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.telbero.android.lib.ShellTest;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.navigationstack.SGMainWebView;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shell tests of the pages: the web views keep every script they evaluate, so a test reads the events a page got and
 * answers the queries the program asked the page.
 */
@Config(shadows = NavigationShell.PageShadow.class)
public abstract class NavigationShell extends ShellTest {

    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        final List<String> scripts = new ArrayList<>();
        final List<ValueCallback<String>> callbacks = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            callbacks.add(callback);
            super.evaluateJavascript(script, callback);
        }
    }

    /** Runs the commands of the page in the view (quotes written as '), version 2.0. */
    static void cmd(SGWebView view, String commands) {
        js(view, commands.replace('\'', '"'), "2.0");
    }

    /** Runs the commands as a collection of the server, version 2.0. */
    static void server(String commands) {
        fromServer("{\"ver\":\"2.0\",\"cmds\":" + commands.replace('\'', '"') + "}");
    }

    /** Lets the clock run a second: animations and timers end. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Idles until the condition holds (server answers), at most ten seconds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        await(condition);
        assertTrue(condition.getAsBoolean());
    }

    /** Idles until the text is as expected, at most ten seconds. */
    static void until(String expected, Supplier<String> actual) throws InterruptedException {
        for (int i = 0; i < 200 && !expected.equals(actual.get()); i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(expected, actual.get());
    }

    /** The page answers the last query whose script holds the text. */
    static void answer(WebView view, String text, String value) {
        PageShadow page = Shadow.extract(view);
        for (int i = page.scripts.size() - 1; i >= 0; i--) {
            if (page.scripts.get(i).contains(text)) {
                page.callbacks.get(i).onReceiveValue(value);
                idle();
                return;
            }
        }
        fail("no query " + text);
    }

    /** The WebView ends the page load; the page answers whether it has the library. */
    static void finishLoad(SGWebView view, boolean library) {
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
        answer(view, "libshopgate", library ? "\"lib.js\"" : "null");
    }

    /** Forgets the scripts the view evaluated so far. */
    static void forget(WebView view) {
        ((PageShadow) Shadow.extract(view)).scripts.clear();
    }

    /** @return all scripts the view evaluated, joined */
    static String scripts(WebView view) {
        return String.join("", ((PageShadow) Shadow.extract(view)).scripts);
    }

    /** @return the names of the events the view got, in order */
    static String eventNames(WebView view) {
        List<String> names = new ArrayList<>();
        for (Matcher m = Pattern.compile("__call\\(\"(\\w+)\"").matcher(scripts(view)); m.find(); ) {
            names.add(m.group(1));
        }
        return names.toString();
    }

    /** @return the heading of the page loaded in the view */
    static String title(WebView view) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(view).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data.replaceAll("(?s).*<h1>|</h1>.*", "");
    }

    /** @return the headings of the pages shown in the main content, bottom first */
    String titles() {
        List<String> titles = new ArrayList<>();
        for (SGMainWebView view : pages()) {
            titles.add(title(view));
        }
        return titles.toString();
    }

    /** @return the page web views shown in the main content, bottom first */
    List<SGMainWebView> pages() {
        return pages(activity.viewMainContent, new ArrayList<>());
    }

    private static List<SGMainWebView> pages(View view, List<SGMainWebView> found) {
        if (view instanceof SGMainWebView) {
            found.add((SGMainWebView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pages(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** @return "tab:heading" of every live page web view of every tab, in creation order */
    String live() {
        TreeMap<Long, String> pages = new TreeMap<>();
        for (SGWebView view : activity.controllers.webViewManager.webViews.values()) {
            if (view instanceof SGMainWebView) {
                pages.put(view.getUniqueId(), view.getNavigationStackTarget() + ":" + title(view));
            }
        }
        return String.join(" ", pages.values());
    }
}
