package com.telbero.android.lib.model;

import java.util.Map;

/**
 * A button of an alert: its title and the command collection run when it is clicked.
 */
public final class AlertButton {

    public final String title;
    public final Map<String, Object> commands;

    @SuppressWarnings("unchecked")
    public AlertButton(Map<String, Object> button) {
        this.title = (String) button.get("title");
        this.commands = (Map<String, Object>) button.get("sgcmdOnClick");
    }
}
