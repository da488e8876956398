package com.telbero.android.lib.controller.identity;

import android.content.Intent;

/**
 * Receives the activity results dispatched by the {@link IdentityEventDispatcher}.
 */
public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
