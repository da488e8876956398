package com.telbero.android.lib.controller.webview;

import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerInterface;

import java.util.List;

/**
 * Runs the commands received by the javascript bridge on the UI thread.
 */
final class CommandDispatchTask implements Runnable {

    private final SGJavascriptInterface javascriptInterface;
    private final SGCommandHandlerInterface handler;
    private final List commands;

    CommandDispatchTask(SGJavascriptInterface javascriptInterface, SGCommandHandlerInterface handler, List commands) {
        this.javascriptInterface = javascriptInterface;
        this.handler = handler;
        this.commands = commands;
    }

    @Override
    public void run() {
        if (handler != null) {
            handler.performCommands(commands, javascriptInterface.webView);
        }
    }
}
