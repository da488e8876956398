package com.telbero.android.lib.model.commands;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command for the server, in the form {"c": name, "p": params}.
 */
public class SGServerCommand extends JSONObject {

    /**
     * Serialises the parameter objects.
     */
    private static final Gson gson = new Gson();

    /**
     * Sets the command name and its parameters.
     *
     * @param name   the command name
     * @param params the parameter object, serialised with Gson
     */
    protected void setParametersForCompleteJson(String name, Object params) {
        try {
            put("c", name);
            put("p", new JSONObject(gson.toJson(params)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJsonObject() {
        return this;
    }
}
