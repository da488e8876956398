package com.telbero.android.lib.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.ShellTest;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.Test;

/** Web storage, client variables, the autologin key and clearCache. */
public class StorageAndVariablesTest extends ShellTest {

    private static String response(String entry) {
        return "SGEvent.__call(\"webStorageResponse\",[" + entry + "]);";
    }

    private static String get(String name, int serial) {
        return "[{\"c\":\"getWebStorageEntry\",\"p\":{\"name\":\"" + name + "\",\"serial\":" + serial + "}}]";
    }

    @Test
    public void webStorageEntriesAreStoredAndSentBackWithTheirSerial() throws Exception {
        SGWebView info = openInTab("info", "sgapi:sg_page:info");
        page.getEventCallHelper().sendPageContext();
        info.getEventCallHelper().sendPageContext();
        js(page, "[{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"cart\",\"value\":{\"items\":2}}},"
            + "{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"user\",\"value\":\"ann\",\"timeout\":60}}]", "1.0");
        js(page, get("cart", 7), "1.0");
        assertEquals(response("{\"serial\":\"7\",\"value\":\"[{\\\"items\\\":2.0}]\",\"age\":\"0\"}"), lastJs(page));
        js(info, get("user", 8), "1.0");
        assertTrue(lastJs(info).startsWith(response("{\"serial\":\"8\",\"value\":\"[\\\"ann\\\"]\",\"age\":").replace("]);", "")));
    }

    /** Expiry, removal by a missing value, a missing serial and a call from the server. */
    @Test
    public void webStorageEntriesExpireAndMistakesAreRefused() throws Exception {
        page.getEventCallHelper().sendPageContext();
        js(page, "[{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"short\",\"value\":1,\"timeout\":1}},"
            + "{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"gone\",\"value\":1}},{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"gone\"}}]", "1.0");
        js(page, get("short", 1), "1.0");
        assertTrue(lastJs(page).contains("\"value\":\"[1.0]\""));
        Thread.sleep(1100);
        js(page, get("short", 2), "1.0");
        assertEquals(response("{\"serial\":\"2\"}"), lastJs(page));
        js(page, get("gone", 3), "1.0");
        assertEquals(response("{\"serial\":\"3\"}"), lastJs(page));
        js(page, "[{\"c\":\"getWebStorageEntry\",\"p\":{\"name\":\"gone\"}}]", "1.0");
        fromServer("{\"ver\":\"1.0\",\"cmds\":[" + get("gone", 4).substring(1) + "}");
        assertEquals(response("{\"serial\":\"3\"}"), lastJs(page));
        assertTrue(logged("SGCommandHandler_1_0", "The command 'getWebStorageEntry' is not valid."));
        assertTrue(logged("SGCommandHandler_1_0", "The command 'getWebStorageEntry' can only be called from a WebView."));
    }

    /** Server variables go with the next request, the autologin key with the next appStart; pages may not set variables. */
    @Test
    public void variablesAndTheAutologinKeyGoBackToTheServer() throws Exception {
        fromServer("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"setVariable\",\"p\":{\"name\":\"sid\",\"value\":\"42\"}},"
            + "{\"c\":\"setVariable\",\"p\":{\"name\":\"siteSession\"}},{\"c\":\"setAutologinKey\",\"p\":{\"key\":\"auto-1\"}}]}");
        js(page, "[{\"c\":\"setVariable\",\"p\":{\"name\":\"fromPage\",\"value\":\"x\"}}]", "1.0");
        assertTrue(logged("SGCommandHandler_1_0", "The command 'setVariable' can not be called from a WebView."));
        openInTab("info", "sgapi:sg_page:info");
        assertTrue(serverMessage("\"pageId\":\"sg_page:info\"").startsWith("{\"vars\":{\"sid\":\"42\"},"));
        controller.recreate();
        String appStart = serverMessage("\"autologinKey\":\"auto-1\"");
        assertTrue(appStart, appStart.startsWith("{\"vars\":{\"sid\":\"42\"},\"ver\":\"2.0\",\"cmds\":[{\"c\":\"appStart\""));
    }

    /** clearCache: named keys (1.1), everything but the variables (1.0), the preferences (activity). */
    @Test
    public void clearCacheDropsKeysStorageAndPreferences() {
        js(page, "[{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"a\",\"value\":1}},{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"b\",\"value\":2}}]", "1.0");
        assertNotNull(TelberoApp.cache.getPage("sg_page:home"));
        js(page, "[{\"c\":\"clearCache\",\"p\":{\"keys\":[\"a\",\"home\"]}}]", "1.1");
        assertNull(TelberoApp.cache.getWebStorageValue("a", "0"));
        assertNull(TelberoApp.cache.getPage("sg_page:home"));
        assertNotNull(TelberoApp.cache.getWebStorageValue("b", "0"));
        assertTrue(shadowOf(page).didClearCacheIncludeDiskFiles());
        js(page, "[{\"c\":\"clearCache\"}]", "1.0");
        assertNull(TelberoApp.cache.getWebStorageValue("b", "0"));
        assertEquals("site-1", TelberoApp.cache.getVariable("siteSession", "null").value);
        activity.clearCache(null, null, null, true);
        assertNull(TelberoApp.cache.getVariable("siteSession", "null"));
        assertFalse(TelberoApp.preferences.prefs.contains("sg_sp_app_config_api_server_url"));
        TelberoApp.preferences.putString("sg_sp_app_config_api_server_url", server.getUrl());
    }
}
