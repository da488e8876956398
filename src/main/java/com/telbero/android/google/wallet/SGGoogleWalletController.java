package com.telbero.android.google.wallet;

import android.content.Intent;

import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.google.gson.Gson;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.Logger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the Google Wallet requests (results come back to the activity as activity results with the request
 * codes 1001 masked wallet, 1002 changed masked wallet, 1004 full wallet) and sends their outcome to the server.
 */
public final class SGGoogleWalletController {

    public String tag = getClass().getSimpleName();

    private static SGGoogleWalletController instance;

    private SGGoogleWalletController() {
    }

    public static synchronized SGGoogleWalletController getInstance() {
        if (instance == null) {
            instance = new SGGoogleWalletController();
        }
        return instance;
    }

    public void makeMaskedWalletRequest(String totalPrice, String currencyCode, String merchantName) {
        load("maskedWallet", new Intent("com.google.android.gms.wallet.LOAD_MASKED_WALLET")
            .putExtra("totalPrice", totalPrice)
            .putExtra("currencyCode", currencyCode)
            .putExtra("merchantName", merchantName), 1001);
    }

    public void changeMaskedWallet(String googleTransactionId) {
        load("maskedWallet", new Intent("com.google.android.gms.wallet.CHANGE_MASKED_WALLET")
            .putExtra("googleTransactionId", googleTransactionId), 1002);
    }

    public void makeFullWalletRequestToGoogle(List<SGLineItem> lineItems, String currencyCode, String totalPrice,
                                              String googleTransactionId) {
        load("fullWallet", new Intent("com.google.android.gms.wallet.LOAD_FULL_WALLET")
            .putExtra("googleTransactionId", googleTransactionId)
            .putExtra("currencyCode", currencyCode)
            .putExtra("totalPrice", totalPrice)
            .putExtra("lineItems", new Gson().toJson(lineItems)), 1004);
    }

    /**
     * Tells Google whether the payment with the full wallet went through.
     */
    public void notifyGoogleOnTransaction(boolean success, String googleTransactionId) {
        Wallet.request(null, new Intent("com.google.android.gms.wallet.NOTIFY_TRANSACTION_STATUS")
            .putExtra("googleTransactionId", googleTransactionId)
            .putExtra("success", success), 0);
    }

    private void load(String walletType, Intent request, int requestCode) {
        if (!Wallet.request(TelberoApp.getActivity(), request, requestCode)) {
            checkErrorCode(walletType, WalletConstants.ERROR_CODE_SERVICE_UNAVAILABLE);
        }
    }

    public void sendGoogleWalletUpdateRequestToServer(MaskedWallet wallet) {
        Map<String, Object> params = new HashMap<>();
        params.put("googleTransactionId", wallet.getGoogleTransactionId());
        params.put("email", wallet.getEmail());
        params.put("paymentDescriptions", wallet.getPaymentDescriptions());
        send("googleWalletMaskedWallet", params);
    }

    public void sendFullWalletResponseToServer(FullWallet wallet) {
        Map<String, Object> params = new HashMap<>();
        params.put("googleTransactionId", wallet.getGoogleTransactionId());
        params.put("paymentToken", wallet.getPaymentToken());
        send("googleWalletFullWallet", params);
    }

    /**
     * Sends a wallet error with its reason to the server.
     */
    public void checkErrorCode(String walletType, int errorCode) {
        String reason;
        switch (errorCode) {
            case WalletConstants.ERROR_CODE_SERVICE_UNAVAILABLE:
                reason = "serviceUnavailable";
                break;
            case WalletConstants.ERROR_CODE_INVALID_PARAMETERS:
                reason = "invalidParameters";
                break;
            case WalletConstants.ERROR_CODE_SPENDING_LIMIT_EXCEEDED:
                reason = "spendingLimitExceeded";
                break;
            default:
                reason = "unknown";
                break;
        }
        Logger.warn(tag, walletType + " failed: " + errorCode + " " + reason);
        Map<String, Object> params = new HashMap<>();
        params.put("walletType", walletType);
        params.put("errorCode", errorCode);
        params.put("errorReason", reason);
        send("googleWalletError", params);
    }

    public void sendGoogleWalletCancel(String walletType) {
        Map<String, Object> params = new HashMap<>();
        params.put("walletType", walletType);
        send("googleWalletCancel", params);
    }

    private void send(String name, Map<String, Object> params) {
        Map<String, Object> command = new HashMap<>();
        command.put("c", name);
        command.put("p", params);
        TelberoApp.serverConnector.send(new JSONObject(command));
    }
}
