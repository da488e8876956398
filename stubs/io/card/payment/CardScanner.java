/*
 * Stand-in for card.io's io.card.payment.CardScanner and its native frame processor. It cannot read embossed
 * digits from pixels: a frame carries a card as text in its luminance bytes, "CARD:<number>:<mm>:<yyyy>" (the
 * form a test writes into the frame); then all four edges count as found and the guide region of the frame is
 * copied into the result bitmap. The focus score is the mean luminance step between neighbouring pixels.
 */
package io.card.payment;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardScanner {

    private static final Pattern CARD = Pattern.compile("CARD:(\\d{12,19}):(\\d{1,2}):(\\d{2,4})");

    /**
     * Manual entry only (no camera scanning); set when the processor cannot run.
     */
    public static boolean manualFallbackForError;

    /**
     * The frame orientation (1 portrait, 2 upside down, 3 landscape right, 4 landscape left).
     */
    public int mFrameOrientation;

    public CardScanner(int frameOrientation) {
        mFrameOrientation = frameOrientation;
    }

    /**
     * @return whether the frame processor can run on this device
     */
    public static boolean processorSupported() {
        return !manualFallbackForError;
    }

    /**
     * The card-shaped (85.6 x 54 mm) guide, 90% of the smaller fit, centred in a view of the given size.
     */
    public void nGetGuideFrame(int orientation, int width, int height, Rect out) {
        int guideWidth = Math.min(width * 9 / 10, height * 9 / 10 * 856 / 540);
        int guideHeight = guideWidth * 540 / 856;
        int left = (width - guideWidth) / 2;
        int top = (height - guideHeight) / 2;
        out.set(left, top, left + guideWidth, top + guideHeight);
    }

    public void nScanFrame(byte[] data, int frameWidth, int frameHeight, int orientation, DetectionInfo info,
                           Bitmap cardResultBitmap, boolean scanExpiry) {
        int size = Math.min(data.length, frameWidth * frameHeight);
        long steps = 0;
        for (int i = 1; i < size; i++) {
            steps += Math.abs((data[i] & 0xff) - (data[i - 1] & 0xff));
        }
        info.focusScore = size > 1 ? (float) steps / (size - 1) : 0f;

        Matcher m = CARD.matcher(new String(data, StandardCharsets.ISO_8859_1));
        boolean found = m.find();
        info.topEdge = found;
        info.bottomEdge = found;
        info.leftEdge = found;
        info.rightEdge = found;
        if (!found) {
            return;
        }
        CreditCard card = new CreditCard();
        card.cardNumber = m.group(1);
        if (scanExpiry) {
            card.expiryMonth = Integer.parseInt(m.group(2));
            card.expiryYear = Integer.parseInt(m.group(3));
        }
        info.detectedCard = card;

        if (cardResultBitmap != null) {
            Rect guide = new Rect();
            nGetGuideFrame(orientation, frameWidth, frameHeight, guide);
            int w = cardResultBitmap.getWidth();
            int h = cardResultBitmap.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int index = (guide.top + y * guide.height() / h) * frameWidth + guide.left + x * guide.width() / w;
                    int luma = index < size ? data[index] & 0xff : 0;
                    pixels[y * w + x] = 0xff000000 | luma << 16 | luma << 8 | luma;
                }
            }
            cardResultBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        }
    }
}
