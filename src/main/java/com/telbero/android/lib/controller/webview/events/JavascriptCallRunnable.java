package com.telbero.android.lib.controller.webview.events;

/**
 * Runnable which is used to forward javascriptcall to js helper.
 */
final class JavascriptCallRunnable implements Runnable {
    /**
     * The dispatcher is kept rather than its web view, so the web view is looked up when the
     * runnable runs.
     */
    final WebViewEventDispatcher dispatcher;
    final String                 javascript;

    /**
     * Runnable which forwards javascript to webview
     * @param dispatcher Dispatcher to access webview
     * @param javascript javascript to evaluate
     */
    JavascriptCallRunnable(WebViewEventDispatcher dispatcher, String javascript) {
        this.dispatcher = dispatcher;
        this.javascript = javascript;
    }

    @Override
    public final void run() {
        // Runs on the UI thread, where evaluateJavascript posts it.
        dispatcher.webView.getJavascriptCallHelper().executeScript(javascript);
    }
}
