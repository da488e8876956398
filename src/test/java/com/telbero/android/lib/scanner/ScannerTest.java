package com.telbero.android.lib.scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.telbero.android.lib.ShellTest;
import com.telbero.android.lib.view.scanner.SGCameraPreview;
import com.telbero.android.lib.view.scanner.ScannerFragment;

import io.card.payment.CardScanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** openScanner (barcode, card) fed camera frames, scannerCaptureImage, setFlashlightMode, setScannerMode, closeScanner. */
@Config(shadows = ScannerTest.TestCamera.class)
public class ScannerTest extends ShellTest {

    /** The device camera: keeps the camera last started and later hands over the picture a test made. */
    @Implements(Camera.class)
    public static class TestCamera extends ShadowCamera {
        static Camera last;
        static byte[] picture;
        @RealObject Camera real;

        @Implementation
        protected void startPreview() {
            last = real;
            super.startPreview();
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback post,
                                   Camera.PictureCallback jpeg) {
            new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(picture, real));
        }
    }

    private static final String SCAN = "{\"c\":\"openScanner\",\"p\":{\"src\":\"sgapi:sg_page:home\",\"animation\":\"slideInFromBottom\",\"modes\":";

    private ScannerFragment open(String modes, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        TestCamera.last = null;
        js(page, "[" + SCAN + modes + "}}]", "3.0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SGCameraPreview preview = find(activity.viewGroupRecognition, SGCameraPreview.class);
        preview.surfaceCreated(preview.getSurfaceView().getHolder());
        idle();
        return (ScannerFragment) activity.getSupportFragmentManager().findFragmentByTag("scanner_fragment");
    }

    private static void frame(String text) {
        byte[] data = new byte[640 * 480 * 3 / 2];
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(bytes, 0, data, 0, bytes.length);
        shadowOf(TestCamera.last).invokePreviewCallback(data);
        idle();
    }

    private static JSONObject capture(ScannerFragment f, String id, int w, int h, String format) throws Exception {
        js(f.getWebView(), "[{\"c\":\"scannerCaptureImage\",\"p\":{\"requestId\":\"" + id + "\",\"width\":" + w
                + ",\"height\":" + h + ",\"format\":\"" + format + "\"}}]", "3.0");
        return arg(events(f.getWebView()), "scannerDidCaptureImage");
    }

    /** @return the argument of the last call of the event in the script, or null */
    private static JSONObject arg(String script, String event) throws Exception {
        int at = script.lastIndexOf(event + "\",");
        return at < 0 ? null : new JSONArray(script.substring(at + event.length() + 2, script.indexOf(");", at))).getJSONObject(0);
    }

    @Test
    public void barcodesReachTheScannerPageOverTheCameraAndCloseReleasesIt() throws Exception {
        ScannerFragment f = open("{\"barcodeRecognition\":true}", true);
        ViewGroup shown = (ViewGroup) f.getView();
        assertEquals(View.VISIBLE, activity.viewGroupRecognition.getVisibility());
        assertTrue(shown.getChildAt(0) instanceof SGCameraPreview);
        assertEquals(f.getWebView(), shown.getChildAt(1));
        assertTrue(shadowOf(f.getWebView()).getLastLoadDataWithBaseURL().data.contains("<h1>Home</h1>"));
        assertTrue(shadowOf(TestCamera.last).isPreviewing());
        assertTrue(events(f.getWebView()).contains("viewDidAppear"));

        frame("BARCODE:256:hello\nBARCODE:32:4006381333931\n");
        frame("BARCODE:256:hello\nBARCODE:32:4006381333931\n");
        assertEquals("SGEvent.__call(\"scannerDidScan\",[{\"format\":\"QR_CODE\",\"code\":\"hello\"}]);"
                + "SGEvent.__call(\"scannerDidScan\",[{\"format\":\"EAN_13\",\"code\":\"4006381333931\"}]);", events(f.getWebView()));

        f.getWebView().getEventCallHelper().sendPageContext();
        js(page, "[{\"c\":\"closeScanner\",\"p\":{\"animation\":\"slideOutToBottom\"}}]", "3.0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.viewGroupRecognition.getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("scanner_fragment"));
        assertTrue(shadowOf(TestCamera.last).isReleased());
        assertTrue(lastJs(f.getWebView()).startsWith("SGEvent.__call(\"viewDidDisappear\""));
    }

    @Test
    public void aCardReachesThePageWithItsGuideAndImage() throws Exception {
        ScannerFragment f = open("{\"cardRecognition\":\"on\"}", true);
        frame("no card here");
        String guide = events(f.getWebView());
        assertTrue(guide, guide.endsWith("\"foundEdges\":{\"top\":false,\"left\":false,\"bottom\":false,\"right\":false},"
                + "\"startsRotating\":false,\"detectedCard\":false,\"recommendedShowingInstructions\":true}]);"));

        frame("CARD:4111111111111111:12:2030");
        String ev = events(f.getWebView());
        JSONObject card = arg(ev, "scannerDidScanCard");
        assertEquals("4111111111111111", card.getString("cardNumber"));
        assertEquals("••••••••••••1111", card.getString("redactedCardNumber"));
        assertEquals(12, card.getInt("expiryMonth"));
        assertEquals(2030, card.getInt("expiryYear"));
        assertEquals("Visa", card.getString("cardtype"));
        byte[] png = Base64.decode(card.getString("cardImage"), 0);
        assertEquals(card.getJSONObject("cardImageSize").getInt("width"), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        assertTrue(ev.contains("\"detectedCard\":true"));

    }

    @Test
    public void capturedImagesComeScaledAndTheFlashlightAndModesApply() throws Exception {
        ScannerFragment f = open("{\"barcodeRecognition\":true,\"imageCapturing\":true}", true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        TestCamera.picture = out.toByteArray();
        for (Object[] ask : new Object[][] {{"r1", 40, 30, "JPG"}, {"r2", 24, 64, "PNG"}}) {
            JSONObject got = capture(f, (String) ask[0], (Integer) ask[1], (Integer) ask[2], (String) ask[3]);
            assertEquals(ask[0], got.getString("requestId"));
            assertEquals(ask[3], got.getString("format"));
            byte[] img = Base64.decode(got.getString("imageData"), 0);
            Bitmap image = BitmapFactory.decodeByteArray(img, 0, img.length);
            assertEquals(ask[1], image.getWidth());
            assertEquals(ask[2], image.getHeight());
        }

        Camera.Parameters params = TestCamera.last.getParameters();
        params.set("flash-mode-values", "off,torch");
        TestCamera.last.setParameters(params);
        for (String[] mode : new String[][] {{"on", "torch"}, {"off", "off"}, {"blink", "off"}}) {
            js(page, "[{\"c\":\"setFlashlightMode\",\"p\":{\"mode\":\"" + mode[0] + "\"}}]", "3.0");
            assertEquals(mode[1], TestCamera.last.getParameters().getFlashMode());
        }

        js(page, "[{\"c\":\"setScannerMode\",\"p\":{\"barcodeRecognition\":\"disabled\",\"imageCapturing\":\"disabled\"}}]", "3.0");
        frame("BARCODE:256:one\n");
        assertNull(capture(f, "r3", 10, 10, "PNG"));
        js(page, "[{\"c\":\"setScannerMode\",\"p\":{\"barcodeRecognition\":\"showResult\",\"imageCapturing\":\"enabled\"}}]", "3.0");
        frame("BARCODE:64:96385074\n");
        String ev = events(f.getWebView());
        assertFalse(ev.contains("\"one\""));
        assertTrue(ev.contains("{\"format\":\"EAN_8\",\"code\":\"96385074\"}"));
        assertEquals("r4", capture(f, "r4", 10, 10, "PNG").getString("requestId"));

        // a capture asked after the scanner closed takes no picture; the reopened scanner's capture is answered
        js(page, "[{\"c\":\"closeScanner\",\"p\":{}}]", "3.0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        js(page, "[{\"c\":\"scannerCaptureImage\",\"p\":{\"requestId\":\"r5\",\"width\":10,\"height\":10,\"format\":\"PNG\"}}]", "3.0");
        assertEquals("r6", capture(open("{\"barcodeRecognition\":true,\"imageCapturing\":true}", true), "r6", 10, 10, "PNG").getString("requestId"));
    }

    @Test
    public void withoutCameraPermissionNoCameraRunsAndThePageIsToldSo() throws Exception {
        js(page, "[" + SCAN + "{\"imageCapturing\":true}}},{\"c\":\"openScanner\",\"p\":{\"modes\":{\"barcodeRecognition\":true}}}]", "3.0");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("scanner_fragment"));

        ScannerFragment f = open("{\"barcodeRecognition\":true}", false);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertNull(TestCamera.last);
        js(f.getWebView(), "[{\"c\":\"getAppPermissions\",\"p\":{}}]", "7.0");
        String answer = null;
        for (int i = 0; i < 100 && (answer == null || !answer.contains("getAppPermissionsResponse")); i++) {
            Thread.sleep(20);
            answer = events(f.getWebView());
        }
        assertTrue(answer, answer.contains("\"android.permission.CAMERA\":false"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertNotNull(TestCamera.last);
        frame("BARCODE:256:late\n");
        assertTrue(events(f.getWebView()).contains("\"code\":\"late\""));
    }

    @Test
    public void withoutCardProcessingThePageHearsItIsNotSupported() throws Exception {
        CardScanner.manualFallbackForError = true;
        try {
            assertEquals("SGEvent.__call(\"creditCardScannerIsNotSupported\")", lastJs(open("{\"cardRecognition\":true}", true).getWebView()));
            assertNull(TestCamera.last);
        } finally {
            CardScanner.manualFallbackForError = false;
        }
    }
}
