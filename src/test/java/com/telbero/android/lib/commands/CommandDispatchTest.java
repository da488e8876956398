package com.telbero.android.lib.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.ShellTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Command dispatch: page commands by version, server collections, specs, delayed and no-op commands. */
public class CommandDispatchTest extends ShellTest {

    private static final String H = "SGCommandHandler";

    private static String variable(String name) {
        return TelberoApp.cache.getVariable(name, "null") == null ? null : TelberoApp.cache.getVariable(name, "null").value;
    }

    @Test
    public void pageAndServerCommandsReachTheirHandlers() throws Exception {
        js(page, "[{\"c\":\"vibrate\",\"p\":{\"style\":\"twice\"}}]", "2.0");
        assertArrayEquals(new long[] {0, 400, 400, 400}, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        js(page, "[{\"c\":\"remotePluginProcedureCall\",\"p\":{\"source\":{},\"target\":{\"plugin\":\"cart\"},\"functionName\":\"add\",\"params\":[1]}}]", "7.0");
        assertTrue(serverMessage("\"functionName\":\"add\"").contains("\"webview\":\"" + page.getUniqueId() + "\""));
        fromServer("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"setVariable\",\"p\":{\"name\":\"a\",\"value\":\"1\"}},{\"c\":\"setVariable\",\"p\":{\"name\":\"b\",\"value\":\"2\"}}]}");
        assertEquals("1", variable("a"));
        assertEquals("2", variable("b"));
    }

    /** Each version offers the commands it introduces and the older ones; unknown versions and commands. */
    @Test
    public void eachVersionOffersItsOwnAndOlderCommands() {
        String[][] first = {{"1.0", "setMaintenanceMode"}, {"1.1", "terminateApp"}, {"1.2", "deepLinkResponseFinished"},
            {"2.0", "vibrate"}, {"3.0", "setScannerMode"}, {"4.0", "remotePluginProcedureCall"}, {"5.0", "analyticsEndBuffering"},
            {"6.0", "analyticsLogOpenedFromPushNotification"}, {"7.0", "openAppSettings"}};
        for (int v = 0; v < first.length; v++) {
            for (int c = 0; c < first.length; c++) {
                if (c != 4) {
                    ShadowLog.clear();
                    js(page, "[{\"c\":\"" + first[c][1] + "\"}]", first[v][0]);
                    assertEquals(first[v][0] + " " + first[c][1], c > v, logged(H, "NoSuchMethodException : " + first[c][1] + "_spec"));
                }
            }
        }
        ShadowLog.clear();
        js(page, "[{\"c\":\"openAppSettings\"},{\"c\":\"noSuchCommand\"}]", "9.9");
        assertTrue(logged(H, "SGCommandHandler_9_9 not found. Returning command handler: 7.0"));
        assertFalse(logged(H, "openAppSettings_spec"));
        assertTrue(logged(H, "NoSuchMethodException : noSuchCommand_spec"));
    }

    @Test
    public void parametersFailingTheirSpecAreRefusedAndLogged() throws Exception {
        ShadowLog.clear();
        js(page, "[{\"c\":\"remotePluginProcedureCall\",\"p\":{\"source\":{},\"target\":{},\"params\":[]}},"
            + "{\"c\":\"remotePluginProcedureCall\",\"p\":{\"source\":{},\"target\":{},\"functionName\":\"f\",\"params\":\"x\"}},"
            + "{\"c\":\"analyticsLogAddedPaymentInfo\",\"p\":{\"success\":true,\"restrictions\":{\"blacklist\":true}}},"
            + "{\"c\":\"remotePluginProcedureCall\",\"p\":{\"source\":{},\"target\":{},\"functionName\":\"ok\",\"params\":[]}}]", "5.0");
        assertTrue(logged("SGCommandHandlerUtil", "remotePluginProcedureCall: parameter functionName missing"));
        assertTrue(logged("SGCommandHandlerUtil", "remotePluginProcedureCall: parameter params has a wrong type"));
        assertTrue(logged("SGCommandHandlerUtil", "analyticsLogAddedPaymentInfo.restrictions: parameter trackers missing"));
        assertEquals(3, ShadowLog.getLogsForTag(H).stream().filter(i -> i.msg.endsWith(" is not valid")).count());
        assertTrue(serverMessage("remotePluginProcedureCall").contains("\"functionName\":\"ok\""));
    }

    /** Malformed collections are reported; in safe boot only widget commands run before the boot ends. */
    @Test
    public void serverCollectionsAreCheckedAndSplitInSafeBoot() {
        fromServer("{\"cmds\":[{\"c\":\"setVariable\",\"p\":{\"name\":\"x\",\"value\":\"1\"}}]}");
        fromServer("{\"ver\":\"1.0\",\"cmds\":{\"c\":\"setVariable\"}}");
        assertEquals(2, ShadowLog.getLogsForTag(H).stream().filter(i -> i.msg.contains("malformed command collection")).count());
        assertNull(variable("x"));
        page.getEventCallHelper().sendPageContext();
        TelberoApp.startupController.safeBootActive = true;
        fromServer("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"setVariable\",\"p\":{\"name\":\"late\",\"value\":\"1\"}},"
            + "{\"c\":\"dataResponse\",\"p\":{\"serial\":\"" + page.getUniqueId() + ":9\",\"status\":200,\"body\":\"b\"}}]}");
        assertEquals("SGEvent.__call(\"dataResponse\",[\"9\",200,null,\"b\"]);", lastJs(page));
        assertNull(variable("late"));
        TelberoApp.startupController.complete();
        assertEquals("1", variable("late"));
    }

    @Test
    public void delayedCommandsAndCommandsWithoutEffect() {
        js(page, "[{\"c\":\"performCommandsAfterDelay\",\"p\":{\"delay\":2,\"cmds\":[{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"later\",\"value\":1}}]}},"
            + "{\"c\":\"performCommandsAfterDelay\",\"p\":{\"delay\":0,\"cmds\":[{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"now\",\"value\":1}}]}},"
            + "{\"c\":\"performCommandsAfterDelay\",\"p\":{\"delay\":-1,\"cmds\":[{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"never\",\"value\":1}}]}}]", "1.1");
        fromServer("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"performCommandsAfterDelay\",\"p\":{\"delay\":1,\"cmds\":[{\"c\":\"setVariable\",\"p\":{\"name\":\"s\",\"value\":\"1\"}}]}}]}");
        assertTrue(TelberoApp.cache.getWebStorageValue("now", "0") != null && variable("s") == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(TelberoApp.cache.getWebStorageValue("later", "0") == null && "1".equals(variable("s")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TelberoApp.cache.getWebStorageValue("later", "0") != null && TelberoApp.cache.getWebStorageValue("never", "0") == null);
        ShadowLog.clear();
        js(page, "[{\"c\":\"setMaintenanceMode\"},{\"c\":\"setPreferredStatusBarStyle\",\"p\":{\"style\":\"dark\"}},"
            + "{\"c\":\"setConnectionLossMonitoringEnabled\",\"p\":{\"enabled\":true}},{\"c\":\"terminateApp\"}]", "1.1");
        assertFalse(logged(H, "Exception"));
        assertTrue(logged("SGCommandHandler_1_1", "no implementation for command 'setConnectionLossMonitoringEnabled'"));
        assertTrue(logged("SGCommandHandler_1_1", "no implementation for command 'terminateApp'"));
        assertFalse(activity.isFinishing());
    }
}
