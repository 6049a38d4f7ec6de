// Stand-in for ML Kit's com.google.mlkit.vision.barcode.common.Barcode (Google Maven only, not
// served by the registries this build can reach). The value is not classified: every barcode
// reports TYPE_TEXT.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;
import android.graphics.Rect;

public final class Barcode {
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_AZTEC = 4096;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_UNKNOWN = -1;
    public static final int TYPE_TEXT = 7;

    private final String rawValue;
    private final int format;
    private final Rect boundingBox;
    private final Point[] cornerPoints;

    public Barcode(String rawValue, int format, Rect boundingBox, Point[] cornerPoints) {
        this.rawValue = rawValue;
        this.format = format;
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
    }

    public String getRawValue() {
        return rawValue;
    }

    public int getFormat() {
        return format;
    }

    public int getValueType() {
        return TYPE_TEXT;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }
}
