package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.model.commands.SGServerCommand;

import java.util.Map;

/**
 * The remotePluginProcedureCall command: the call of a server plugin function from a web view.
 */
public class SGremotePluginProcedureCall extends SGServerCommand implements CommandExecutor {

    /**
     * @param callParams the call (source, target, functionName, params)
     */
    public SGremotePluginProcedureCall(Map<String, Object> callParams) {
        super();
        setParametersForCompleteJson("remotePluginProcedureCall", callParams);
    }
}
