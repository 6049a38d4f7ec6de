// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning (Google Maven only, not
// served by the registries this build can reach). The scanner reads the luminance plane of the
// frame and decodes it with zxing, in every format, as a client made without options does (the
// app's screens build options but never pass them). The task is already complete: a list of zero or one barcode.
package com.google.mlkit.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class BarcodeScanning {
    private BarcodeScanning() {}

    public static BarcodeScanner getClient() {
        return image -> {
            try {
                return Tasks.forResult(Collections.singletonList(decode(image.getMediaImage())));
            } catch (ReaderException notFound) {
                return Tasks.forResult(Collections.emptyList());
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
        };
    }

    private static Barcode decode(Image image) throws ReaderException {
        int w = image.getWidth(), h = image.getHeight();
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buf = plane.getBuffer();
        byte[] luma = new byte[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                luma[y * w + x] = buf.get(y * plane.getRowStride() + x * plane.getPixelStride());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(luma, w, h, 0, 0, w, h, false))), hints);
        ResultPoint[] points = r.getResultPoints();
        Point[] corners = new Point[points.length];
        Rect box = null;
        for (int i = 0; i < points.length; i++) {
            Point p = corners[i] = new Point((int) points[i].getX(), (int) points[i].getY());
            if (box == null) box = new Rect(p.x, p.y, p.x, p.y);
            box.set(Math.min(box.left, p.x), Math.min(box.top, p.y), Math.max(box.right, p.x), Math.max(box.bottom, p.y));
        }
        BarcodeFormat f = r.getBarcodeFormat();
        int format = f == BarcodeFormat.AZTEC ? Barcode.FORMAT_AZTEC : f == BarcodeFormat.PDF_417 ? Barcode.FORMAT_PDF417
                : f == BarcodeFormat.QR_CODE ? Barcode.FORMAT_QR_CODE : Barcode.FORMAT_UNKNOWN;
        return new Barcode(r.getText(), format, box, corners);
    }
}
