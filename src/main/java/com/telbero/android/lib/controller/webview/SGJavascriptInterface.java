package com.telbero.android.lib.controller.webview;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerInterface;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * {@link SGJavascriptInterface} provides an interface that can be injected into the web context.
 * Objects that are annotated with "@JavascriptInterface" can be called from within the web context.
 * The javascript interface is bound on the javascript object "SGJavascriptBridge".
 * <p/>
 * In order to send commands to the native layer a serialized array of commands has to passed.
 * This array has to be sent to the method: dispatchCommandsStringForVersion. The method processes
 * the commands on the UI thread.
 */
public class SGJavascriptInterface {

    private String tag = getClass().getSimpleName();
    SGWebView webView;

    public void setSgWebView(SGWebView sgWebView) {
        this.webView = sgWebView;
    }

    /**
     * method that can be called by javascript with an array of commands
     */
    @JavascriptInterface
    public void dispatchCommandsStringForVersion(String commandsToDispatchString, String version) {
        // Methods marked @JavascriptInterface are called on a WebView background thread, not the
        // UI thread.
        Logger.debug(this.tag, "Call commands on JS Bridge -> " + version + " cmds -> " +
            commandsToDispatchString + "");

        // The handler is selected by the version string supplied by the page.
        final SGCommandHandlerInterface sgCommandHandler = SGCommandHandler.getInstanceForVersion(version);

        // type of the command list used for deserialization
        Type type = new CommandListType().getType();

        // Start to dispatch - fire & forget
        final List pluginCommands = new Gson().fromJson(commandsToDispatchString, type);
        // Returns before any command runs. No result goes back to JavaScript from here.
        TelberoApp.getActivity().runOnUiThread(
new CommandDispatchTask(this, sgCommandHandler, pluginCommands));
    }

}
