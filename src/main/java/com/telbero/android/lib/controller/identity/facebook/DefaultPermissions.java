package com.telbero.android.lib.controller.identity.facebook;

import java.util.ArrayList;

/**
 * The read permissions asked for when the login command names none: the public profile and the email address.
 */
public final class DefaultPermissions extends ArrayList<String> {

    public DefaultPermissions() {
        add("public_profile");
        add("email");
    }
}
