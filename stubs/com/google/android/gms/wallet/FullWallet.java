/*
 * Stand-in for Google Play services' com.google.android.gms.wallet.FullWallet: the paid-for transaction with its
 * payment token (a test makes one to answer a full wallet request).
 */
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class FullWallet implements Parcelable {

    private final String googleTransactionId;
    private final String paymentToken;

    public FullWallet(String googleTransactionId, String paymentToken) {
        this.googleTransactionId = googleTransactionId;
        this.paymentToken = paymentToken;
    }

    public String getGoogleTransactionId() {
        return googleTransactionId;
    }

    public String getPaymentToken() {
        return paymentToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(googleTransactionId);
        out.writeString(paymentToken);
    }
}
