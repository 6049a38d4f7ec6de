package app.scan;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import validation.Checks;

import scanning.ScanResult;

import geometry.MatrixUtils;

/**
 * Wraps a scan result and maps its bounds and corners through an optional matrix.
 */
public class TransformedScanResult {
    private final ScanResult result;
    private final Point[] corners;
    private final Rect bounds;

    /**
     * A null matrix keeps the bounds and corners as the result reports them; a null bounds or
     * corners value stays null and the getters return it as null.
     */
    public TransformedScanResult(
        ScanResult uResult, Matrix viewfinderTextureViewTransfRatioMatrix) {
        result = Checks.checkNotNull(uResult);
        // Map the bounds and corners of the scan result through the matrix, when one is given.
        Rect rBounds = uResult.getBounds();
        if (rBounds != null && viewfinderTextureViewTransfRatioMatrix != null) {
            MatrixUtils.transformRect(rBounds, viewfinderTextureViewTransfRatioMatrix);
        }
        bounds = rBounds;
        Point[] rCorners = uResult.getCorners();
        if (rCorners != null && viewfinderTextureViewTransfRatioMatrix != null) {
            MatrixUtils.transformPoints(rCorners, viewfinderTextureViewTransfRatioMatrix);
        }
        corners = rCorners;
    }

    public Point[] getCorners() {
        return corners;
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getText() {
        return result.getText();
    }

    public int getValueType() {
        return result.getValueType();
    }

    public int getFormat() {
        int format = result.getFormat();
        // Formats above 4096 and the zero format are reported as -1.
        if (format <= 4096) {
            // Negative formats pass through unchanged: -5 stays -5, 4096 stays 4096, and 4097
            // becomes -1.
            if (format == 0) {
                return -1;
            }
        } else {
            format = -1;
        }
        return format;
    }
}
