/*
 * Stand-in for the Facebook SDK (obfuscated com.facebook.al = GraphRequest.GraphJSONObjectCallback).
 */
package com.facebook;

import org.json.JSONObject;

public interface al {

    /** onCompleted */
    void a(JSONObject object, au response);
}
