/*
 * Gives Gson the generic type Map<String, Object> so response JSON can be parsed into a
 * string-keyed map.
 */
package com.telbero.android.lib.controller.monitor;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class ResponseMapTypeToken extends TypeToken<Map<String, Object>>
{
    public ResponseMapTypeToken()
    {
        super();
    }
}
