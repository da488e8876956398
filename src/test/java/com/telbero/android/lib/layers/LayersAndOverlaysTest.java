package com.telbero.android.lib.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.ShellTest;
import com.telbero.android.lib.controller.LayerController;
import com.telbero.android.lib.controller.webview.SGJavascriptInterface;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.core.socket.ConnectionManager;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimerTask;

/**
 * Layers and overlays: the notification and alert layers, the interjection overlay and the connection error dialog.
 */
public class LayersAndOverlaysTest extends ShellTest {

    public static String q(String json) {
        return json.replace('\'', '"');
    }


    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presents a notification from the page; its page loads, answers the library query and calls onload. */
    private SGWebView notify(String src, String params) throws InterruptedException {
        js(page, q("[{'c':'presentNotification','p':{'src':'" + src + "'," + params + "}}]"), "2.0");
        SGWebView view = LayerController.getInstance().webViews.get(src);
        await(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        assertEquals(View.INVISIBLE, layerOf(view).getVisibility());
        view.onLibDefinedChanged(true);
        ((SGJavascriptInterface) shadowOf(view).getJavascriptInterface("SGJavascriptBridge"))
                .dispatchCommandsStringForVersion(q("[{'c':'onload','p':{}}]"), "2.0");
        return view;
    }

    private static View layerOf(SGWebView view) {
        return (View) view.getParent().getParent();
    }

    private static int rule(SGWebView view, int verb) {
        return ((RelativeLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getRules()[verb];
    }

    private ViewGroup topLayer() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private String variable(String name) {
        CacheEntry entry = TelberoApp.cache.getVariable(name, "null");
        return entry == null ? null : entry.value;
    }

    @Test
    public void presentNotificationShowsItsPageAndHidesAfterItsTime() throws Exception {
        SGWebView view = notify("sgapi:sg_page:info", "'presentationType':'pushBottom','timeout':2,'speedFactor':1,'notificationParams':{'color':'#ff0000'}");
        View layer = layerOf(view);

        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("<h1>Info</h1>"));
        assertEquals("SGEvent.__call(\"updateTemplateContent\",[{\"color\":\"#ff0000\"}]);", lastJs(view));
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(RelativeLayout.TRUE, rule(view, RelativeLayout.ALIGN_PARENT_BOTTOM));
        idleFor(1500);
        assertTrue(lastJs(view).contains("viewDidAppear"));
        assertTrue(layer.isShown());
        idleFor(1000);
        assertTrue(lastJs(view).contains("viewDidDisappear"));
        assertNull(layer.getParent());
        assertTrue(LayerController.getInstance().isEmpty());

        // a notification of content only shows it in a web view of its own, which its page closes
        js(page, q("[{'c':'presentNotification','p':{'content':'<h1>Sale</h1>','baseUrl':'http://127.0.0.1/'}}]"), "2.0");
        SGWebView sale = find(topLayer(), SGWebView.class);
        assertEquals("<h1>Sale</h1>", shadowOf(sale).getLastLoadDataWithBaseURL().data);
        js(sale, q("[{'c':'closeView','p':{}}]"), "2.0");
        idleFor(1000);
        assertTrue(LayerController.getInstance().isEmpty());
    }

    /** Without a time a layer stays; the back key and the page's closeView hide the top one; an unknown animation fades. */
    @Test
    public void notificationsStayUntilClosedTopFirst() throws Exception {
        SGWebView info = notify("sgapi:sg_page:info", "'presentationType':'wobble'");
        SGWebView home = notify("sgapi:sg_page:home", "'presentationType':'leftToRight','timeout':0");
        View infoLayer = layerOf(info), homeLayer = layerOf(home);
        idleFor(5000);
        assertTrue(infoLayer.isShown() && homeLayer.isShown());
        assertEquals(0, rule(info, RelativeLayout.ALIGN_PARENT_BOTTOM));

        activity.onBackPressed();
        idleFor(1000);
        assertNull(homeLayer.getParent());
        assertTrue(infoLayer.isShown());
        js(info, q("[{'c':'closeView','p':{}}]"), "2.0");
        idleFor(1000);
        assertNull(infoLayer.getParent());
        assertTrue(LayerController.getInstance().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showAlertShowsItsButtonsAndATapRunsItsCommands() throws Exception {
        js(page, q("[{'c':'showAlert','p':{'title':'Order','message':'Keep it?','timeout':0,'buttons':[{'title':'Yes',"
                + "'sgcmdOnClick':{'ver':'2.0','cmds':[{'c':'setVariable','p':{'name':'answer','value':'yes'}}]}}],"
                + "'cancelButton':{'title':'No'}}}]"), "2.0");
        ViewGroup alert = topLayer();
        ViewGroup buttons = alert.findViewById(IdResources.llAlertBtnWrapper);

        assertEquals("Order", ((TextView) alert.findViewById(IdResources.tvAlertHeader)).getText().toString());
        assertEquals("Keep it?", ((TextView) alert.findViewById(IdResources.tvAlertMessage)).getText().toString());
        assertEquals(2, buttons.getChildCount());
        assertEquals("No", ((TextView) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(0).performClick();
        idle();
        assertEquals("yes", variable("answer"));
        assertNull(alert.getParent());

        js(page, q("[{'c':'showAlert','p':{'title':'Note','message':'Saved','cancelButton':{'title':'OK'}}}]"), "2.0");
        assertEquals("OK", ((TextView) ((ViewGroup) topLayer().findViewById(IdResources.llAlertBtnWrapper)).getChildAt(0)).getText().toString());
    }

    /** The auto-cancel runs the timeout commands; a button without commands only closes and stops the timer. */
    @Test
    public void alertTimeoutAndButtonWithoutCommands() throws Exception {
        String alert = "[{'c':'showAlert','p':{'title':'T','message':'M','timeout':1,'buttons':[{'title':'No'}],"
                + "'sgcmdOnTimeout':{'ver':'2.0','cmds':[{'c':'setVariable','p':{'name':'late','value':'%s'}}]}}}]";
        js(page, q(String.format(alert, "one")), "2.0");
        ViewGroup first = topLayer();
        idleFor(1100);
        assertEquals("one", variable("late"));
        assertNull(first.getParent());

        js(page, q(String.format(alert, "two")), "2.0");
        ViewGroup second = topLayer();
        ((ViewGroup) second.findViewById(IdResources.llAlertBtnWrapper)).getChildAt(0).performClick();
        idleFor(2000);
        assertNull(second.getParent());
        assertEquals("one", variable("late"));
        assertTrue(LayerController.getInstance().isEmpty());
    }

    @Test
    public void theInterjectionOverlayShowsWhileLoadingAndItsErrorLayoutOnFailover() throws Exception {
        SGInterjectionOverlay overlay = activity.interjectionOverlay;
        TextView text = overlay.findViewById(IdResources.tvPushOverlayLoadingText);
        activity.controllers.deepLinkHandler.onNewUri(Uri.parse("telbero://shop/item/1"));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Opening link…", text.getText().toString());
        await(() -> overlay.getVisibility() == View.GONE);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(String.valueOf(server.messages).contains("\"openDeepLink\""));

        activity.controllers.pushMessageHandler.handlePush(null, "{}", "n1");
        assertEquals("Opening notification…", text.getText().toString());
        assertTrue(overlay.isShown());
        await(() -> overlay.getVisibility() == View.GONE);
        assertFalse(overlay.isShown());
        assertTrue(String.valueOf(server.messages).contains("\"notificationId\":\"n1\""));

        fromServer(q("{'ver':'2.0','cmds':[{'c':'bootApp','p':{'identifier':'site-2','cmds':[]}}]}"));
        assertEquals("Loading app data…", text.getText().toString());
        assertTrue(overlay.loadingLayout.isShown());
        idleFor(20000);
        assertTrue(overlay.errorLayout.isShown());
        assertEquals(View.GONE, overlay.loadingLayout.getVisibility());
        overlay.findViewById(IdResources.button_confirm_error).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A silent link loads without the overlay; a push while another loads is not requested. */
    @Test
    public void silentLinksAndASecondPushLeaveTheOverlayAlone() throws Exception {
        SGInterjectionOverlay overlay = activity.interjectionOverlay;
        activity.controllers.deepLinkHandler.onNewUri(Uri.parse("telberosilent://shop/item/2"));
        assertEquals(View.GONE, overlay.getVisibility());
        await(() -> String.valueOf(server.messages).contains("telberosilent"));
        assertTrue(String.valueOf(server.messages).contains("telberosilent"));

        activity.controllers.pushMessageHandler.handlePush(null, "{}", "n2");
        activity.controllers.pushMessageHandler.handlePush(null, "{}", "n3");
        assertTrue(overlay.isShown());
        await(() -> overlay.getVisibility() == View.GONE);
        assertFalse(overlay.isShown());
        assertTrue(String.valueOf(server.messages), String.valueOf(server.messages).contains("\"notificationId\":\"n2\""));
        assertFalse(String.valueOf(server.messages).contains("n3"));
    }

    /** The server goes silent: after the timeout the error dialog shows once, and OK closes it. */
    @Test
    public void theConnectionErrorDialogShowsWhenTheStreamStaysSilent() throws Exception {
        server.dropNext = 1;
        server.close();
        activity.controllers.deepLinkHandler.onNewUri(Uri.parse("telbero://shop/item/3"));
        Field field = ConnectionManager.class.getDeclaredField("errorDialogTimerTask");
        field.setAccessible(true);
        await(() -> {
            try {
                return field.get(ConnectionManager.getInstance()) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        TimerTask timeout = (TimerTask) field.get(ConnectionManager.getInstance());
        timeout.cancel();
        timeout.run();
        timeout.run();
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        assertTrue(dialog.isShowing());
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        assertEquals("The connection to the server failed. Please try again later.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }
}
