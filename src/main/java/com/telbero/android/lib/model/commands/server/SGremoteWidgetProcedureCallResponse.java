package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.model.commands.SGServerCommand;

import java.util.Map;

/**
 * The remoteWidgetProcedureCallResponse command: the answer of a web view widget to a server call.
 */
public class SGremoteWidgetProcedureCallResponse extends SGServerCommand implements CommandExecutor {

    /**
     * @param responseParams the answer (source, target, result, error)
     */
    public SGremoteWidgetProcedureCallResponse(Map<String, Object> responseParams) {
        super();
        setParametersForCompleteJson("remoteWidgetProcedureCallResponse", responseParams);
    }
}
