/*
 * Static helpers for a six-value affine matrix (M11, M12, M21, M22, Dx, Dy). They apply it to one
 * point or one vector, convert it to and from a six-item PsArray, build translation, scaling and
 * rotation matrices, and pick a usable scale factor. Coordinates are passed as one-element float
 * arrays, so the transform methods can write results back in place. toValueArray, fromValueArray
 * and copyToValueArray all use the same item order: M11, M12, M21, M22, Dx, Dy at indices 0 to 5.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;

public final class MatrixHelper {
    private static final String matrixName = "matrix";

    private MatrixHelper() {
    }

    /**
     * Only index 0 of each array is read and written. The new x is x*M11 + y*M21 + Dx and the new
     * y is x*M12 + y*M22 + Dy. Example: translation(5, 7) maps the point (1, 2) to (6, 9).
     */
    public static void transformPoints(Matrix2 matrix, float[] xArray, float[] yArray) {

        if (matrix == null) {
            throw new ArgumentNullException(matrixName);
        }

        // The original x is kept because xArray[0] is overwritten before the new y, which still
        // needs the old x, is computed.
        float x = xArray[0];

        xArray[0] = (x * matrix.getM11()) + (yArray[0] * matrix.getM21())
                + matrix.getDx();

        yArray[0] = (x * matrix.getM12()) + (yArray[0] * matrix.getM22())
                + matrix.getDy();
    }

    /**
     * Same as transformPoints but with no Dx or Dy term, so the translation part has no effect.
     * Example: translation(5, 7) leaves the vector (1, 2) unchanged.
     */
    public static void transformVectors(Matrix2 matrix, float[] xArray, float[] yArray) {

        if (matrix == null) {
            throw new ArgumentNullException(matrixName);
        }

        float x = xArray[0];

        xArray[0] = (x * matrix.getM11()) + (yArray[0] * matrix.getM21());

        yArray[0] = (x * matrix.getM12()) + (yArray[0] * matrix.getM22());
    }

    public static PsArray toValueArray(Matrix2 matrix) {

        if (matrix == null) {
            throw new ArgumentNullException(matrixName);
        }

        return new PsArray(matrix.getM11(), matrix.getM12(),
                matrix.getM21(), matrix.getM22(),
                matrix.getDx(), matrix.getDy());
    }

    /**
     * Reads items 0 to 5 in the order that toValueArray writes them, so the array must hold at
     * least six items.
     */
    public static Matrix2 fromValueArray(PsArray array) {

        if (array == null) {
            throw new ArgumentNullException("array");
        }

        return new Matrix2(Convert2.toFloat(array.get_Item(0)), Convert2.toFloat(array.get_Item(1)),
                Convert2.toFloat(array.get_Item(2)), Convert2.toFloat(array.get_Item(3)),
                Convert2.toFloat(array.get_Item(4)), Convert2.toFloat(array.get_Item(5)));
    }

    /**
     * Overwrites items 0 to 5 of the existing array in place, in the same order that
     * fromValueArray reads.
     */
    public static void copyToValueArray(PsArray array, Matrix2 matrix) {

        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (matrix == null) {
            throw new ArgumentNullException(matrixName);
        }

        array.set_Item(0, matrix.getM11());
        array.set_Item(1, matrix.getM12());

        array.set_Item(2, matrix.getM21());
        array.set_Item(3, matrix.getM22());

        array.set_Item(4, matrix.getDx());
        array.set_Item(5, matrix.getDy());

    }

    public static Matrix2 translation(float dx, float dy) {
        return new Matrix2(1, 0, 0, 1, dx, dy);
    }

    public static Matrix2 scaling(float sx, float sy) {
        return new Matrix2(sx, 0, 0, sy, 0, 0);
    }

    /**
     * Places cos and sin in the same slots that transformPoints reads. When cos is 0 and sin is 1,
     * the point (1, 0) becomes (x*M11 + y*M21, x*M12 + y*M22) = (0, 1).
     */
    public static Matrix2 rotation(float phi) {
        return new Matrix2((float) MathUtils.cos(phi), (float) MathUtils.sin(phi), -(float) MathUtils.sin(phi), (float) MathUtils.cos(phi), 0, 0);
    }

    /**
     * Tries M11, then M22, then M21, then M12. Example: with M11 = 0 and M22 = -3 it returns 3.
     * Because the test is written as not(scale <= 1e-6), a NaN element passes the test and is
     * returned as is.
     */
    public static float getNonZeroScale(Matrix2 matrix) {

        // first element whose magnitude is not near zero, otherwise 1
        float scale = Math.abs(matrix.getM11());

        if (!(scale <= 1e-06F)) {
            return scale;
        }

        scale = Math.abs(matrix.getM22());

        if (!(scale <= 1e-06F)) {
            return scale;
        }

        scale = MathUtils.abs(matrix.getM21());

        if (!(scale <= 1e-06F)) {
            return scale;
        }

        scale = MathUtils.abs(matrix.getM12());

        if (!(scale <= 1e-06F)) {
            return scale;
        }

        return 1;
    }
}
