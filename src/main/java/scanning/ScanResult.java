/*
 * Implementations supply the bounds, corner points and decoded text, plus two integer codes for
 * value type and format.
 */
package scanning;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * One code found by a scanner: where it lies in the image, its text, and its kind.
 */
public interface ScanResult {
    Rect getBounds();

    Point[] getCorners();

    String getText();

    int getValueType();

    int getFormat();
}
