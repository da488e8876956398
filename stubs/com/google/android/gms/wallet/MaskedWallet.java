/*
 * Stand-in for Google Play services' com.google.android.gms.wallet.MaskedWallet: the buyer's chosen payment
 * (a test makes one to answer a wallet request).
 */
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class MaskedWallet implements Parcelable {

    private final String googleTransactionId;
    private final String email;
    private final String[] paymentDescriptions;

    public MaskedWallet(String googleTransactionId, String email, String... paymentDescriptions) {
        this.googleTransactionId = googleTransactionId;
        this.email = email;
        this.paymentDescriptions = paymentDescriptions;
    }

    public String getGoogleTransactionId() {
        return googleTransactionId;
    }

    public String getEmail() {
        return email;
    }

    public String[] getPaymentDescriptions() {
        return paymentDescriptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(googleTransactionId);
        out.writeString(email);
        out.writeStringArray(paymentDescriptions);
    }
}
