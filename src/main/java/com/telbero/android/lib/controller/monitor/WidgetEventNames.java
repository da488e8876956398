/*
 * A list prefilled with four widget event names in fixed order; each new instance starts with the
 * same entries and can be changed like any ArrayList.
 */
package com.telbero.android.lib.controller.monitor;

import java.util.ArrayList;

public final class WidgetEventNames extends ArrayList<String>
{

    public WidgetEventNames()
    {
        super();
        add("setPage");
        add("dataResponse");
        add("remoteWidgetProcedureCall");
        add("remoteWidgetProcedureCallResponse");
    }
}
