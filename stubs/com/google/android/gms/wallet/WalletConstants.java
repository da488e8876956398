/*
 * Stand-in for Google Play services' com.google.android.gms.wallet.WalletConstants (the SDK's values).
 */
package com.google.android.gms.wallet;

public final class WalletConstants {

    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.wallet.EXTRA_ERROR_CODE";
    public static final String EXTRA_MASKED_WALLET = "com.google.android.gms.wallet.EXTRA_MASKED_WALLET";
    public static final String EXTRA_FULL_WALLET = "com.google.android.gms.wallet.EXTRA_FULL_WALLET";

    public static final int ERROR_CODE_SERVICE_UNAVAILABLE = 402;
    public static final int ERROR_CODE_INVALID_PARAMETERS = 404;
    public static final int ERROR_CODE_SPENDING_LIMIT_EXCEEDED = 406;

    private WalletConstants() {
    }
}
