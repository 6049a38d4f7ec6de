/*
 * Both methods overwrite their arguments with the mapped result and round floats back to integers.
 * transformRect keeps the mapped rectangle's axis-aligned bounds, so a rotation widens it.
 */
package geometry;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Maps integer rectangles and points through a matrix, in place.
 */
public final class MatrixUtils {

    private MatrixUtils() {
    }

    public static void transformRect(Rect rect, Matrix matrix) {
        RectF mapped = new RectF(rect);
        matrix.mapRect(mapped);
        mapped.round(rect);
    }

    public static void transformPoints(Point[] points, Matrix matrix) {
        // Holds interleaved x,y pairs: points (1,2) and (3,4) become [1, 2, 3, 4]. An empty array
        // maps nothing.
        float[] xy = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            xy[2 * i] = points[i].x;
            xy[2 * i + 1] = points[i].y;
        }
        matrix.mapPoints(xy);
        for (int i = 0; i < points.length; i++) {
            points[i].set(Math.round(xy[2 * i]), Math.round(xy[2 * i + 1]));
        }
    }
}
