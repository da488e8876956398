package com.telbero.android.lib.controller;

import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.core.network.stream.StreamMessage;
import com.telbero.android.lib.core.socket.ConnectionManager;
import com.telbero.android.lib.model.commands.server.SGCommandsJson;
import com.telbero.android.lib.model.commands.server.SGgetPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends commands to the server: each one goes as a command collection over the stream connection.
 */
public final class CommandSender {

    private final String tag = getClass().getSimpleName();

    /**
     * Whether the stream connection is to be closed; kept in step by the ConnectionManager.
     */
    public boolean forceCloseConnection = true;

    /**
     * Sends one command ({"c": name, "p": params}) with the client variables.
     *
     * @param command the command
     */
    public void send(JSONObject command) {
        SGCommandsJson collection = new SGCommandsJson();
        collection.addSGCommand(command);
        ConnectionManager.getInstance().pushRequest(new StreamMessage(collection));
    }

    /**
     * Asks the server for a page; it answers with setPage.
     *
     * @param url the page id
     */
    public void loadPage(String url) {
        send(new SGgetPage(url).toJsonObject());
    }

    public void sendRequest(String ecError, String ecHookPage, String ecHookUrl, String ecView) {
        send("request", "ecError", ecError, "ecHookPage", ecHookPage, "ecHookUrl", ecHookUrl, "ecView", ecView);
    }

    /**
     * Asks the server for the commands of a deep link; it answers with deepLinkResponse for the same linkSerial.
     */
    public void sendOpenDeepLink(String link, int serial, Object unused, boolean flag) {
        send("openDeepLink", "link", link, "linkSerial", serial);
    }

    /**
     * Asks the server for the commands of a push message; it answers with pushNotificationResponse.
     */
    public void requestPushMessage(String notificationId, String link) {
        send("pushNotification", "notificationId", notificationId, "link", link);
    }

    private void send(String name, Object... keysAndValues) {
        try {
            JSONObject params = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.putOpt((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            send(new JSONObject().put("c", name).put("p", params));
        } catch (JSONException e) {
            Logger.error(tag, "Cannot build the command " + name + ": " + e);
        }
    }
}
