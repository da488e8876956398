package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.config.TrackingConfig;
import com.telbero.android.lib.common.CommandExecutor;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for building the request data to be sent to the server. It is a
 * collection of commands where each one represents a server command to be executed.
 */
public class SGCommandsJson extends JSONObject implements CommandExecutor {
    /**
     * Holds all the commands that were added.
     */
    private JSONArray mCmdListArr = new JSONArray();

    private String url;

    private String identifier;

    /**
     * Instantiates a new sg commands json.
     *
     * @param versionCode the version
     * @param deviceID    the device id
     */
    public SGCommandsJson(String versionCode, String deviceID) {
        super();
        try {
            setRequestVariables();
            setVersion(versionCode);
            // The same array instance is stored under "cmds", so commands added later through
            // addSGCommand appear in this object's JSON without being put again.
            this.put("cmds", mCmdListArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Instantiates a new sG commands json.
     */
    public SGCommandsJson() {
        // This constructor always sends version "2.0".
        this("2.0", TrackingConfig.deviceId);
    }

    /**
     * Sets the version.
     *
     * @param versionCode the new version
     */
    public void setVersion(String versionCode) {
        try {
            // A null version leaves any existing "ver" entry unchanged rather than removing it.
            if (versionCode != null) {
                this.put("ver", versionCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the request variables.
     */
    public void setRequestVariables() {

        try {
            // The cache lookup passes the literal string "null". The map is serialized with Gson
            // and parsed back, so "vars" holds a nested JSON object.
            HashMap<String, String> reqVariables = TelberoApp.cache.getVariablesMap("null");
            Gson gson = new Gson();
            JSONObject varsObj = new JSONObject(gson.toJson(reqVariables));
            this.put("vars", varsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Adds the command to the command list.
     *
     * @param command the command to be added
     */
    public void addSGCommand(JSONObject command) {
        // Null commands are dropped silently, so they never count toward getCommandListLength.
        if (command != null) {
            mCmdListArr.put(command);
        }
    }

    /**
     * Gets the command list length.
     *
     * @return the command list length
     */
    public int getCommandListLength() {
        return mCmdListArr.length();
    }

    /**
     * If returns true, this means, there is no command added by now.
     *
     * @return true, if is empty
     */
    public boolean isEmpty() {
        // Only the commands count here; the "vars" and "ver" entries of this object are ignored.
        return getCommandListLength() == 0;
    }

    /**
     * Sets the url.
     *
     * @param url the new url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Gets the url.
     *
     * @return the url
     */
    public String getUrl() {
        return this.url;
    }
    /**
     * @param identifier the identifier to set
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    /**
     * @return the identifier
     */
    public String getIdentifier() {
        return identifier;
    }
}
