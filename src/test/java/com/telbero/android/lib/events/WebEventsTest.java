package com.telbero.android.lib.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telbero.android.lib.ShellTest;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** Web events: registerEvents, broadcastEvent, background and foreground, buffering until the pageContext. */
public class WebEventsTest extends ShellTest {

    private static String call(String event, String data) {
        return "SGEvent.__call(\"" + event + "\"," + data + ");";
    }

    @Test
    public void broadcastEventReachesTheRegisteredPages() throws Exception {
        SGWebView info = openInTab("info", "sgapi:sg_page:info");
        page.getEventCallHelper().sendPageContext();
        info.getEventCallHelper().sendPageContext();
        js(page, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"cartChanged\"]}}]", "1.0");
        js(info, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"cartChanged\",\"login\"]}}]", "1.0");
        js(info, "[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"cartChanged\",\"parameters\":[3]}}]", "1.0");
        assertEquals(call("cartChanged", "[3]"), lastJs(page));
        assertEquals(call("cartChanged", "[3]"), lastJs(info));
        fromServer("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"login\",\"parameters\":[\"u\"]}}]}");
        assertEquals(call("login", "[\"u\"]"), lastJs(info));
        assertEquals(call("cartChanged", "[3]"), lastJs(page));
    }

    /** Mistakes: registering from the server, without events, broadcasting without a name. */
    @Test
    public void eventCommandsWithMistakesAreRefused() {
        page.getEventCallHelper().sendPageContext();
        fromServer("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"e\"]}}]}");
        js(page, "[{\"c\":\"registerEvents\",\"p\":{}},{\"c\":\"broadcastEvent\",\"p\":{\"parameters\":[1]}},"
            + "{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"e\"}}]", "1.0");
        assertTrue(logged("SGCommandHandler_1_0", "The command 'registerEvents' can only be called from a WebView."));
        assertTrue(logged("SGCommandHandler_1_0", "The command 'registerEvents' is not valid."));
        assertTrue(logged("SGCommandHandler_1_0", "The command 'broadcastEvent' is not valid."));
        assertTrue(lastJs(page) == null || !lastJs(page).contains("\"e\""));
    }

    /** Events wait until the page has its pageContext, and again after the page is loaded anew. */
    @Test
    public void eventsAreBufferedUntilThePageContext() throws Exception {
        js(page, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"a\",\"b\"]}}]", "1.0");
        fromServer("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"a\",\"parameters\":[1]}},"
            + "{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"b\"}}]}");
        assertNull(lastJs(page));
        page.getEventCallHelper().sendPageContext();
        idle();
        assertTrue(lastJs(page), lastJs(page).endsWith(call("a", "[1]") + call("b", "[]")));
        fromServer("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"a\",\"parameters\":[2]}}]}");
        assertEquals(call("a", "[2]"), lastJs(page));
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        js(page, "[{\"c\":\"refreshPage\"}]", "1.0");
        for (int i = 0; i < 200 && shadowOf(page).getLastLoadDataWithBaseURL() == loaded; i++) {
            Thread.sleep(25);
            idle();
        }
        fromServer("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"b\",\"parameters\":[3]}}]}");
        assertEquals(call("a", "[2]"), lastJs(page));
        page.getEventCallHelper().sendPageContext();
        idle();
        assertTrue(lastJs(page), lastJs(page).endsWith(call("b", "[3]")));
    }

    @Test
    public void backgroundAndForegroundReachTheRegisteredPages() throws Exception {
        SGWebView info = openInTab("info", "sgapi:sg_page:info");
        page.getEventCallHelper().sendPageContext();
        info.getEventCallHelper().sendPageContext();
        idle();
        String infoBefore = lastJs(info);
        js(page, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"applicationDidEnterBackground\",\"applicationWillEnterForeground\"]}}]", "1.0");
        controller.pause().stop();
        idle();
        assertEquals(call("applicationDidEnterBackground", "[]"), lastJs(page));
        Thread.sleep(1100);
        controller.start().resume();
        idle();
        assertTrue(lastJs(page), lastJs(page).matches("SGEvent.__call\\(\"applicationWillEnterForeground\",\\[[12]\\]\\);"));
        assertEquals(infoBefore, lastJs(info));
    }
}
