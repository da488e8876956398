package com.telbero.android.lib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.notifications.NotificationsManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.ShellTest;
import com.telbero.android.lib.config.TrackingConfig;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.push.PushMessageHandler;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Push: the token registered and sent to the server, a notification opened through the launcher's intent.
 */
public class PushNotificationsTest extends ShellTest {

    @After
    public void standIns() {
        GoogleCloudMessaging.token = null;
        GooglePlayServicesUtil.status = ConnectionResult.SUCCESS;
        TrackingConfig.facebookEnabled = false;
    }

    private void cmd(String name, String params) {
        js(page, ("[{'c':'" + name + "','p':" + params + "}]").replace('\'', '"'), "6.0");
    }

    private SGInterjectionOverlay overlay() {
        return activity.getInterjectionOverlay();
    }

    @Test
    public void theTokenIsRegisteredSentAndCached() throws Exception {
        GoogleCloudMessaging.token = "T1";
        int sent = server.messages.size();
        cmd("getPushNotificationToken", "{}");
        await(() -> server.messages.size() > sent);
        assertTrue(sentSince(sent), sentSince(sent).contains("{\"c\":\"setPushToken\",\"p\":{\"token\":\"T1\"}}"));
        assertEquals("T1", TelberoApp.cache.getVariable("pushMessageDeviceToken", "pushTokenContext").value);

        GoogleCloudMessaging.token = "T2";
        cmd("getPushNotificationToken", "{}");
        await(() -> server.messages.size() > sent + 1);
        assertTrue(sentSince(sent + 1).contains("\"token\":\"T1\""));
    }

    @Test
    public void withoutPlayServicesNoTokenIsAskedAndFacebookGetsTheToken() throws Exception {
        GooglePlayServicesUtil.status = 2;
        int sent = server.messages.size();
        cmd("getPushNotificationToken", "{}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        GooglePlayServicesUtil.status = ConnectionResult.SUCCESS;
        TrackingConfig.facebookEnabled = true;
        GoogleCloudMessaging.token = "T3";
        cmd("getPushNotificationToken", "{}");
        await(() -> server.messages.size() > sent);
        assertEquals(sent + 1, server.messages.size());
        assertTrue(sentSince(sent).contains("\"token\":\"T3\""));
        assertEquals("T3", AppEventsLogger.pushRegistrationId);
    }

    @Test
    public void anOpenedPushShowsTheOverlayAndIsAnsweredByTheServer() throws Exception {
        int sent = server.messages.size();
        controller.newIntent(new Intent().putExtra("notificationId", "n1").putExtra("link", "shop://p/9"));
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals("Opening notification\u2026", find(overlay(), TextView.class).getText().toString());
        await(() -> overlay().getVisibility() != View.VISIBLE);
        assertTrue(sentSince(sent).contains("{\"c\":\"pushNotification\",\"p\":{\"notificationId\":\"n1\",\"link\":\"shop:\\/\\/p\\/9\"}}"));
        assertNull(activity.controllers.pushMessageHandler.notificationId);
    }

    @Test
    public void aPushOpensOnceAtATimeAndItsResponseRunsItsCommands() throws Exception {
        page.onLibDefinedChanged(true);
        cmd("registerEvents", "{'events':['pushShown']}");
        PushMessageHandler handler = activity.controllers.pushMessageHandler;
        int sent = server.messages.size();
        controller.newIntent(new Intent().putExtra("notificationId", "n1"));
        controller.newIntent(new Intent().putExtra("notificationId", "n2"));
        controller.newIntent(new Intent().putExtra("data", "{}"));
        assertEquals("n1", handler.notificationId);
        // before the server's own answer is run: a response with commands, a finish for another push
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(new Gson().fromJson(("{'ver':'2.0','cmds':["
                + "{'c':'pushNotificationResponse','p':{'notificationId':'n1','cmds':[{'c':'broadcastEvent','p':{'event':'pushShown','parameters':['n1']}}]}},"
                + "{'c':'pushNotificationResponseFinished','p':{'notificationId':'n2'}}]}").replace('\'', '"'), Map.class), null);
        assertEquals("SGEvent.__call(\"pushShown\",[\"n1\"]);", lastJs(page));
        assertEquals(View.VISIBLE, overlay().getVisibility());
        await(() -> overlay().getVisibility() != View.VISIBLE);
        assertNull(handler.notificationId);
        assertTrue(sentSince(sent).contains("\"notificationId\":\"n1\""));
        assertFalse(sentSince(sent).contains("n2"));
    }

    @Test
    public void aPageListeningGetsThePushAndAFacebookPushShowsItsCard() throws Exception {
        page.onLibDefinedChanged(true);
        cmd("registerEvents", "{'events':['openPushNotification']}");
        int sent = server.messages.size();
        controller.newIntent(new Intent().putExtra("link", "shop://p/3").putExtra("data", "{\"a\":1}"));
        assertEquals("SGEvent.__call(\"openPushNotification\",[{\"data\":\"{\\\"a\\\":1}\",\"link\":\"shop:\\/\\/p\\/3\",\"notificationId\":\"shop:\\/\\/p\\/3\"}]);", lastJs(page));
        assertFalse(overlay().getVisibility() == View.VISIBLE);

        int opens = AppEventsLogger.pushOpens.size();
        int cards = NotificationsManager.presentedCards.size();
        controller.newIntent(new Intent().putExtra("fb_push_card", "{}").putExtra("fb_push_payload", "p"));
        assertEquals("p", AppEventsLogger.pushOpens.get(opens).getString("fb_push_payload"));
        assertTrue(NotificationsManager.presentedCards.get(cards).containsKey("fb_push_card"));
        idle();
        assertEquals(sent, server.messages.size());
    }
}
