package com.telbero.android.lib.controller.webview;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Type of the command list the javascript bridge receives.
 */
public final class CommandListType extends TypeToken<List<Map<String, Object>>> {

    public CommandListType() {
        super();
    }
}
