package com.telbero.android.lib.controller.push.data;

import android.os.Bundle;

/**
 * A Facebook push notification, kept as its bundle.
 */
public final class PushBundle extends PushHandler {

    public final Bundle bundle;

    public PushBundle(Bundle bundle) {
        super(2);
        this.bundle = bundle;
    }
}
