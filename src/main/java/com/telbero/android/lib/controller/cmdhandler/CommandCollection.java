package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

/**
 * A command collection {"ver": version, "cmds": [...]} built in the app, in the current command version.
 */
abstract class CommandCollection extends HashMap<String, Object>
{
    CommandCollection()
    {
        put("ver", SGCommandHandler.commandHandlerVersion);
    }

    void setCmds(List<Object> cmds)
    {
        put("cmds", cmds);
    }

    protected abstract void run();
}
