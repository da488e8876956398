package com.telbero.android.lib.scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.telbero.android.lib.ShellTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** getLocation (to the page, to the server, timed out, refused) and the Google Wallet commands with their results. */
public class LocationAndWalletTest extends ShellTest {

    private static void fix(double latitude, double longitude, float accuracy) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        LocationServices.FusedLocationApi.setMockLocation(null, location);
        idle();
    }

    @Test
    public void aLocationReachesThePageThatAskedOrElseTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        js(page, "[{\"c\":\"getLocation\",\"p\":{\"minAccuracy\":50,\"timeout\":5}}]", "3.0");
        fix(1, 2, 80);
        assertFalse(events(page).contains("setLocation"));
        fix(52.5, 13.4, 10);
        assertEquals("SGEvent.__call(\"setLocation\",[{\"longitude\":13.4,\"latitude\":52.5,\"accuracy\":10}]);", events(page));

        fromServer("{\"ver\":\"3.0\",\"cmds\":[{\"c\":\"getLocation\",\"p\":{\"timeout\":2}}]}");
        fix(48.1, 11.5, 5);
        assertTrue(serverMessage("setLocation").contains("{\"p\":{\"latitude\":48.1,\"accuracy\":5,\"longitude\":11.5},\"c\":\"setLocation\"}"));
        assertFalse(events(page).contains("setLocation"));
    }

    @Test
    public void aTimedOutOrRefusedRequestGetsNoLocation() throws Exception {
        // refused before the API client ever connected
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        js(page, "[{\"c\":\"getLocation\",\"p\":{}}]", "3.0");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(5, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(events(page).endsWith("SGEvent.__call(\"setLocation\",[]);"));

        // granted, but Google Play services cannot connect
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GooglePlayServicesUtil.status = 2;
        try {
            js(page, "[{\"c\":\"getLocation\",\"p\":{}}]", "3.0");
            assertTrue(events(page).endsWith("SGEvent.__call(\"setLocation\",[]);"));
        } finally {
            GooglePlayServicesUtil.status = ConnectionResult.SUCCESS;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fromServer("{\"ver\":\"3.0\",\"cmds\":[{\"c\":\"getLocation\",\"p\":{\"timeout\":2}}]}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idle();
        assertFalse(server.messages.toString().contains("setLocation"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(serverMessage("setLocation").contains("{\"p\":{},\"c\":\"setLocation\"}"));
    }

    @Test
    public void walletRequestsGoToGoogleAndTheirResultsToTheServer() throws Exception {
        String start = "[{\"c\":\"googleWalletStart\",\"p\":{\"totalPrice\":\"9.99\",\"currencyCode\":\"EUR\",\"merchantName\":\"Shop\"}}]";
        js(page, start, "3.0");
        assertTrue(serverMessage("googleWalletError").contains("\"walletType\":\"maskedWallet\",\"errorReason\":\"serviceUnavailable\""));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        Wallet.readyToPay = true;
        try {
            int asked = Wallet.requests.size();
            js(page, "[{\"c\":\"googleWalletStart\",\"p\":{\"totalPrice\":\"9.99\",\"currencyCode\":\"EUR\"}}]", "3.0");
            assertEquals(asked, Wallet.requests.size());

            js(page, start, "3.0");
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("Shop", request.getStringExtra("merchantName"));
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                    new Intent().putExtra(WalletConstants.EXTRA_MASKED_WALLET, new MaskedWallet("g-1", "a@b.c", "Visa 1111")));
            assertTrue(serverMessage("googleWalletMaskedWallet").contains("\"googleTransactionId\":\"g-1\""));

            js(page, "[{\"c\":\"googleWalletChangeMaskedWallet\",\"p\":{\"googleTransactionId\":\"g-1\"}}]", "3.0");
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            assertTrue(serverMessage("googleWalletCancel").contains("\"walletType\":\"maskedWallet\""));

            String full = "[{\"c\":\"googleWalletSendFullWalletRequest\",\"p\":{\"lineItems\":\"[{\\\"description\\\":\\\"Tee\\\",\\\"quantity\\\":\\\"2\\\"}]\","
                    + "\"googleTransactionId\":\"g-1\",\"totalPrice\":\"19.98\",\"currencyCode\":\"EUR\"}}]";
            js(page, full, "3.0");
            request = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("19.98", request.getStringExtra("totalPrice"));
            assertTrue(request.getStringExtra("lineItems").contains("\"description\":\"Tee\""));
            shadowOf(activity).receiveResult(request, 1, new Intent().putExtra(WalletConstants.EXTRA_ERROR_CODE, 406));
            assertTrue(serverMessage("spendingLimitExceeded").contains("\"walletType\":\"fullWallet\""));
            js(page, full, "3.0");
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra(WalletConstants.EXTRA_FULL_WALLET, new FullWallet("g-1", "tok-1")));
            assertTrue(serverMessage("googleWalletFullWallet").contains("\"paymentToken\":\"tok-1\""));

            js(page, "[{\"c\":\"googleWalletEnd\",\"p\":{\"googleTransactionId\":\"g-1\",\"success\":true}}]", "3.0");
            Intent notice = Wallet.requests.get(Wallet.requests.size() - 1);
            assertEquals("com.google.android.gms.wallet.NOTIFY_TRANSACTION_STATUS", notice.getAction());
            assertTrue(notice.getBooleanExtra("success", false));
            assertEquals("g-1", notice.getStringExtra("googleTransactionId"));
        } finally {
            Wallet.readyToPay = false;
        }
    }
}
