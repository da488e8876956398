/*
 * Stand-in for Google Play services' com.google.android.gms.vision.barcode.BarcodeDetector. It cannot read symbols
 * from pixels; it decodes the codes a frame carries as text in its luminance bytes, one per line,
 * "BARCODE:<format int>:<value>" (the form a test writes into the frame), keyed by value.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class BarcodeDetector extends Detector<Barcode> {

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> codes = new SparseArray<>();
        ByteBuffer buffer = frame.getGrayscaleImageData().duplicate();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        for (String line : new String(data, StandardCharsets.ISO_8859_1).split("\n")) {
            String[] parts = line.split(":", 3);
            if (parts.length == 3 && parts[0].equals("BARCODE") && parts[1].matches("\\d+")) {
                Barcode code = new Barcode();
                code.format = Integer.parseInt(parts[1]);
                code.rawValue = parts[2].replace("\0", "");
                codes.put(code.rawValue.hashCode(), code);
            }
        }
        return codes;
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
