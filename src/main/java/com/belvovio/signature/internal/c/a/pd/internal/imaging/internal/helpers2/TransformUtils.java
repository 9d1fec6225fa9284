package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transform.Matrix2;

/**
 * Transform utility class.
 */
public final class TransformUtils {

    /**
     * Gets the scale factors from the matrix.
     *
     * @param matrix Matrix to process.
     * @param scaleX Horizontal scale factor.
     * @param scaleY Vertical scale factor.
     */
    public static void getScaleFactors(ClipPath matrix, float[] scaleX, float[] scaleY) {
        // Only the difference between the two transformed points is used, so translation cancels
        // out. With rotation or shear, each result mixes both axes.
        PointF2[] pts = {
                PointF2.getEmpty(),
                new PointF2(1.0F, 1.0F)
        };
        matrix.transformPoints(pts);
        // Results are written to element 0 of each array, so both arrays need at least one
        // element.
        scaleX[0] = MathUtils.abs(pts[1].getX() - pts[0].getX());
        scaleY[0] = MathUtils.abs(pts[1].getY() - pts[0].getY());
    }

    /**
     * Converts the matrix to a {@link Matrix2}.
     *
     * @param matrix The matrix.
     * @return The converted matrix.
     */
    public static Matrix2 convertToMatrix(ClipPath matrix) {
        // The six components are passed unchanged and in the same order.
        return new Matrix2(
                matrix.getM11(),
                matrix.getM12(),
                matrix.getM21(),
                matrix.getM22(),
                matrix.getM31(),
                matrix.getM32());
    }

    /**
     * Prevents a default instance of the <see cref="TransformUtils" /> class from being created.
     */
    private TransformUtils() {
    }
}
