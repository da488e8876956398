package com.telbero.android.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.webview.SGJavascriptInterface;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.navigationstack.SGMainWebView;
import com.telbero.platform.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests through the program: the platform server stand-in answers, the launcher boots from it, and the
 * tests drive the page side through the bridge the program registers and the server side through command collections.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {

    protected PlatformServer server;
    protected ActivityController<LauncherActivity> controller;
    protected LauncherActivity activity;
    /** The page web view of the first tab, once booted. */
    protected SGMainWebView page;

    @Before
    public void boot() throws Exception {
        server = new PlatformServer(0, new File("stubs/site"));
        TelberoApp.preferences.putString("sg_sp_app_config_api_server_url", server.getUrl());
        controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        activity = controller.get();
        page = await(activity.viewMainContent, SGMainWebView.class);
    }

    @After
    public void shutDown() throws Exception {
        controller.pause().stop().destroy();
        server.close();
        // the location stand-in's registrations would outlive the process, as the app never disconnects its client
        LocationServices.FusedLocationApi.requests.clear();
    }

    /** Runs what is posted to the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends commands from the page in the web view, as its JavaScript does. */
    protected static void js(SGWebView view, String commandsJson, String version) {
        ((SGJavascriptInterface) shadowOf(view).getJavascriptInterface("SGJavascriptBridge"))
                .dispatchCommandsStringForVersion(commandsJson, version);
        idle();
    }

    /** Performs a command collection as one from the server. */
    @SuppressWarnings("unchecked")
    protected static void fromServer(String collectionJson) {
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(new Gson().fromJson(collectionJson, Map.class), null);
        idle();
    }

    /** @return the last JavaScript the web view evaluated */
    protected static String lastJs(WebView view) {
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    /** @return the events the page buffered, flushed as its pageContext answer does; then it buffers again */
    protected static String events(SGWebView view) {
        view.getEventCallHelper().sendPageContext();
        idle();
        view.getEventCallHelper().startBuffering();
        return lastJs(view);
    }

    /** Idles the main looper until a web view of the type has loaded data under root, at most ten seconds. */
    protected static <T extends WebView> T await(View root, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            T view = find(root, type);
            if (view != null && shadowOf(view).getLastLoadDataWithBaseURL() != null) {
                return view;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Opens the platform page in the tab by a server openPage and waits until its web view has loaded it. */
    protected SGWebView openInTab(String tab, String src) throws InterruptedException {
        fromServer("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"targetTab\":\"" + tab + "\",\"src\":\"" + src + "\"}}]}");
        for (int i = 0; i < 200; i++) {
            for (SGWebView view : activity.controllers.webViewManager.webViews.values().toArray(new SGWebView[0])) {
                if (src.equals(view.getmSrc()) && view != page && shadowOf(view).getLastLoadDataWithBaseURL() != null) {
                    return view;
                }
            }
            Thread.sleep(25);
            idle();
        }
        return null;
    }

    /** @return the first message the server received that contains part, waiting at most five seconds; or null */
    protected String serverMessage(String part) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            for (String message : server.messages.toArray(new String[0])) {
                if (message.contains(part)) {
                    return message;
                }
            }
            Thread.sleep(25);
        }
        return null;
    }

    /** @return whether a line containing part was logged under the tag in this test */
    protected static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Idles the main looper until the condition holds, at most ten seconds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    /** @return the messages the server received from the index on, one a line */
    protected String sentSince(int from) {
        synchronized (server.messages) {
            return String.join("\n", server.messages.subList(from, server.messages.size()));
        }
    }

    /** @return the first view of the type under root, depth first */
    protected static <T extends View> T find(View view, Class<T> type) {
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
}
