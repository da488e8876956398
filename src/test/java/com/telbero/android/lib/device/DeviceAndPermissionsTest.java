package com.telbero.android.lib.device;

import static com.telbero.android.lib.layers.LayersAndOverlaysTest.q;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.location.LocationServices;
import com.telbero.android.lib.ShellTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/**
 * Device and app utilities and the app's permissions, as the page asks for them.
 */
public class DeviceAndPermissionsTest extends ShellTest {

    private long[] vibration() {
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
    }

    private boolean keyboardShown() {
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg != null && item.msg.contains(text));
    }

    private void command(String name, String params) {
        js(page, q("[{'c':'" + name + "','p':" + params + "}]"), "2.0");
    }

    @Test
    public void devicesAndAppUtilitiesFollowThePage() throws Exception {
        shadowOf(activity).setCurrentFocus(page); // the user is in the page (web views take no focus under Robolectric)
        ShadowLog.clear();
        js(page, q("[{'c':'vibrate','p':{'style':'twice'}},{'c':'toggleKeyboard','p':{'mode':true}},"
                + "{'c':'setScrollingEnabled','p':{'enabled':false}},{'c':'setTouchInputEnabled','p':{'enabled':false}},"
                + "{'c':'shareItem','p':{'title':'Shoes','deepLink':'https://shop.example/shoes','imageURL':'https://shop.example/shoes.png'}},"
                + "{'c':'openPageExtern','p':{'src':'https://example.org/terms'}},{'c':'takeScreenShot','p':{'id':'shot1'}}]"), "2.0");

        assertArrayEquals(new long[] {0, 400, 400, 400}, vibration());
        assertTrue(keyboardShown());
        assertFalse(page.isVerticalScrollBarEnabled() || page.isHorizontalScrollBarEnabled());
        assertTrue(shadowOf(page).getOnTouchListener().onTouch(page, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/terms", browser.getDataString());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Shoes", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://shop.example/shoes", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("https://shop.example/shoes.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(logged("InvocationTargetException") || logged("can not create bitmap"));
        File shot = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shot1.png");
        ImageReader png = ImageIO.getImageReadersByFormatName("png").next();
        png.setInput(ImageIO.createImageInputStream(shot));
        View content = activity.findViewById(android.R.id.content);
        assertEquals(content.getWidth() + "x" + content.getHeight(), png.getWidth(0) + "x" + png.getHeight(0));

        js(page, q("[{'c':'toggleKeyboard','p':{'mode':false}},{'c':'setScrollingEnabled','p':{'enabled':true}},"
                + "{'c':'setTouchInputEnabled','p':{'enabled':true}}]"), "2.0");
        assertFalse(keyboardShown());
        assertTrue(page.isVerticalScrollBarEnabled());
        assertNull(shadowOf(page).getOnTouchListener());
    }

    /** Each vibration style has its pattern, an unknown one vibrates once; commands missing their data do nothing. */
    @Test
    public void vibrationStylesAndIncompleteCommands() throws Exception {
        command("vibrate", "{'style':'thrice'}");
        assertArrayEquals(new long[] {0, 400, 400, 400, 400, 400}, vibration());
        command("vibrate", "{'style':'long'}");
        assertArrayEquals(new long[] {0, 400}, vibration());

        command("shareItem", "{'title':'Shoes','deepLink':'https://shop.example/shoes','imageURL':'file:///sdcard/shoes.png'}");
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://shop.example/shoes", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        ShadowLog.clear();
        command("shareItem", "{'deepLink':'https://shop.example/shoes'}");
        command("openPageExtern", "{'url':'https://example.org/terms'}");
        command("takeScreenShot", "{}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(logged("'shareItem' is not valid") && logged("'openPageExtern' is not valid"));
        assertTrue(logged("'takeScreenShot' is not valid"));
    }

    @Test
    public void getAppPermissionsAnswersEachPermissionAndOpenAppSettingsShowsTheApp() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        page.onLibDefinedChanged(true);
        js(page, q("[{'c':'getAppPermissions','p':{}}]"), "7.0");
        await(() -> lastJs(page).contains("getAppPermissionsResponse"));

        String script = lastJs(page);
        assertTrue(script.startsWith("SGEvent.__call(\"getAppPermissionsResponse\","));
        JSONObject permissions = new JSONArray(script.substring(script.indexOf('['), script.lastIndexOf(']') + 1)).getJSONObject(0);
        assertTrue(permissions.getBoolean(Manifest.permission.CAMERA));
        assertFalse(permissions.getBoolean(Manifest.permission.ACCESS_FINE_LOCATION));

        js(page, q("[{'c':'openAppSettings','p':{}}]"), "7.0");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    /** Location and the scanner ask at run time: refused, nothing starts; granted, the location request and the preview run. */
    @Test
    public void runtimePermissionRefusedAndGranted() throws Exception {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        command("getLocation", "{}");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(location, request.requestedPermissions);
        assertEquals(5, request.requestCode);
        activity.onRequestPermissionsResult(5, location, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(LocationServices.FusedLocationApi.requests.containsKey(activity.controllers.locationController));
        command("getLocation", "{}");
        activity.onRequestPermissionsResult(5, location, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(LocationServices.FusedLocationApi.requests.containsKey(activity.controllers.locationController));

        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        js(page, q("[{'c':'openScanner','p':{'src':'sgapi:sg_page:info','modes':{'barcodeRecognition':true}}}]"), "3.0");
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.controllers.scannerListener.previewRunning);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(activity.controllers.scannerListener.previewRunning);
    }
}
