package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.model.commands.SGServerCommand;

import java.util.Collections;

/**
 * The setPushToken command: the push token registration.
 */
public class SGsetPushToken extends SGServerCommand implements CommandExecutor {

    /**
     * @param token the token of the push service
     */
    public SGsetPushToken(String token) {
        super();
        setParametersForCompleteJson("setPushToken", Collections.singletonMap("token", token));
    }
}
