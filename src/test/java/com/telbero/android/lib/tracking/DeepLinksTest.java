package com.telbero.android.lib.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.applinks.AppLinkData;
import com.google.gson.Gson;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.LauncherActivity;
import com.telbero.android.lib.ShellTest;
import com.telbero.android.lib.config.TrackingConfig;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.deeplink.DeepLinkHandler;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Deep links from the launcher's intent and the deferred Facebook app link: sent to the server or to the page.
 */
public class DeepLinksTest extends ShellTest {

    private SGInterjectionOverlay overlay() {
        return activity.getInterjectionOverlay();
    }

    private void open(String link) {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Test
    public void anIncomingLinkGoesToTheServerUnderTheOverlay() throws Exception {
        int sent = server.messages.size();
        open("shop://p/1");
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals("Opening link\u2026", find(overlay(), TextView.class).getText().toString());
        await(() -> overlay().getVisibility() != View.VISIBLE);
        assertTrue(sentSince(sent), sentSince(sent).contains("{\"c\":\"openDeepLink\",\"p\":{\"link\":\"shop:\\/\\/p\\/1\",\"linkSerial\":"));
        assertEquals(-1, activity.controllers.deepLinkHandler.lastSerial);
    }

    @Test
    public void aPageListeningGetsEachLinkWithItsSerial() throws Exception {
        page.onLibDefinedChanged(true);
        js(page, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"openDeepLink\"]}}]", "2.0");
        int sent = server.messages.size();
        open("shop://p/2");
        String first = lastJs(page);
        open("shopsilent://p/3");
        Matcher m = Pattern.compile("\"linkSerial\":(\\d+),\"link\":\"shop:\\\\/\\\\/p\\\\/2\",\"wasOpenedFromSearchIndex\":false").matcher(first);
        assertTrue(first, first.startsWith("SGEvent.__call(\"openDeepLink\",") && m.find());
        assertTrue(lastJs(page), lastJs(page).contains("\"linkSerial\":" + (Integer.parseInt(m.group(1)) + 1) + ",\"link\":\"shopsilent:"));
        idle();
        assertEquals(sent, server.messages.size());
        assertFalse(overlay().getVisibility() == View.VISIBLE);
    }

    @Test
    public void theResponseRunsItsCommandsAndOnlyItsFinishHidesTheOverlay() throws Exception {
        page.onLibDefinedChanged(true);
        js(page, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"linkShown\"]}}]", "2.0");
        DeepLinkHandler handler = activity.controllers.deepLinkHandler;
        int sent = server.messages.size();
        open("shop://p/4");
        for (int i = 0; i < 250 && server.messages.size() == sent; i++) {
            Thread.sleep(20);
        }
        Matcher m = Pattern.compile("\"linkSerial\":(\\d+)").matcher(sentSince(sent));
        assertTrue(m.find());
        int serial = Integer.parseInt(m.group(1));
        // before the server's own answer is run
        perform("{'c':'deepLinkResponse','p':{'linkSerial':" + serial + "}}");
        assertEquals(0, handler.lastSerial);
        perform("{'c':'deepLinkResponse','p':{'linkSerial':" + serial + ",'cmds':[{'c':'broadcastEvent','p':{'event':'linkShown','parameters':[" + serial + "]}}]}}");
        assertEquals(serial, handler.lastSerial);
        assertEquals("SGEvent.__call(\"linkShown\",[" + serial + "]);", lastJs(page));
        perform("{'c':'deepLinkResponseFinished','p':{'linkSerial':" + (serial + 1) + "}}");
        assertEquals(View.VISIBLE, overlay().getVisibility());
        await(() -> overlay().getVisibility() != View.VISIBLE);

        open("shopsilent://p/5");
        assertFalse(overlay().getVisibility() == View.VISIBLE);
        await(() -> sentSince(sent).contains("shopsilent:\\/\\/p\\/5"));
    }

    private static void perform(String command) {
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(
                new Gson().fromJson(("{'ver':'2.0','cmds':[" + command + "]}").replace('\'', '"'), Map.class), null);
    }

    @Test
    public void aColdStartHandsTheDeferredAppLinkAndThePushOnAfterTheBoot() throws Exception {
        controller.pause().stop().destroy();
        TelberoApp.startupController.reset();
        TrackingConfig.facebookEnabled = true;
        AppLinkData.deferredUri = Uri.parse("shop://fb/7");
        int sent = server.messages.size();
        try {
            controller = Robolectric.buildActivity(LauncherActivity.class, new Intent().putExtra("notificationId", "n7")).create();
        } finally {
            TrackingConfig.facebookEnabled = false;
            AppLinkData.deferredUri = null;
        }
        activity = controller.get();
        assertEquals(Uri.parse("shop://fb/7"), activity.controllers.deepLinkHandler.uri);
        controller.start().postCreate(null).resume().visible();
        await(() -> sentSince(sent).contains("pushNotification"));
        String after = sentSince(sent);
        assertTrue(after, after.indexOf("appStart") < after.indexOf("{\"c\":\"openDeepLink\",\"p\":{\"link\":\"shop:\\/\\/fb\\/7\""));
        assertTrue(after.contains("{\"c\":\"pushNotification\",\"p\":{\"notificationId\":\"n7\"}}"));
    }
}
