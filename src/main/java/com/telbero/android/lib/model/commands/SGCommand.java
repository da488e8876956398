package com.telbero.android.lib.model.commands;

import java.util.HashMap;
import java.util.Map;

/**
 * One received command, a map {"c": name, "p": params}.
 */
public class SGCommand {

    private final Map<String, Object> command;

    public SGCommand(Map<String, Object> command) {
        this.command = command;
    }

    public String getCommandName() {
        return (String) command.get("c");
    }

    /**
     * @return the parameters, an empty map when the command has none
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommandParameters() {
        Object params = command.get("p");
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<String, Object>();
    }
}
