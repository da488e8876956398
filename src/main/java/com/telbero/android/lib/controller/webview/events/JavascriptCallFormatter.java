package com.telbero.android.lib.controller.webview.events;

import org.json.JSONArray;

/**
 * Class to build the javascript call script
 */
public final class JavascriptCallFormatter {

    /**
     * Builds the script which has to be evaluated to call js webapp
     * @param event event to call
     * @param eventData optional data for event
     * @return formatted javascript for event call
     */
    protected static String buildCallScript(final String event, final JSONArray eventData) {
        // A null event gives an empty string instead of a call. For example, "dataResponse" with
        // ["a",0] gives SGEvent.__call("dataResponse",["a",0]).
        StringBuilder buf = new StringBuilder();
        if (event != null) {
            // Null data leaves out the second argument entirely, so the call carries only the
            // event name.
            if (eventData == null) {
                // create empty data fragment
                buf.append("SGEvent.__call(\"");
                buf.append(event);
                buf.append("\")");
            } else {
                // create data fragment
                buf.append("SGEvent.__call(\"");
                buf.append(event);
                buf.append("\",");
                buf.append(eventData.toString());
                buf.append(')');
            }
            return buf.toString();
        } else {
            return "";
        }
    }
}
