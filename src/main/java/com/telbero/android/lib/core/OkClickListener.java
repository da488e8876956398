package com.telbero.android.lib.core;

import android.content.DialogInterface;

/**
 * Closes the connection error dialog and allows the next one to be shown.
 */
final class OkClickListener implements DialogInterface.OnClickListener {

    private final ErrorDialogRunnable dialogRunnable;

    OkClickListener(ErrorDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialogRunnable.owner.alertShown = false;
    }
}
