/*
 * Stand-in for Google Play services' Wallet payments API (com.google.android.gms.wallet.Wallet.Payments). Every
 * request is kept in `requests`. The wallet is not ready to pay unless a test sets `readyToPay`: then a request
 * that needs the buyer starts the wallet screen for a result, which the test delivers (a MaskedWallet or
 * FullWallet it made, or an error code); otherwise it is refused.
 */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class Wallet {

    public static boolean readyToPay;

    public static final List<Intent> requests = new ArrayList<>();

    private Wallet() {
    }

    /**
     * @return whether the request was accepted (the wallet screen started, or the notice taken)
     */
    public static boolean request(Activity activity, Intent request, int requestCode) {
        requests.add(request);
        if (readyToPay && activity != null && requestCode > 0) {
            activity.startActivityForResult(request, requestCode);
        }
        return readyToPay;
    }
}
