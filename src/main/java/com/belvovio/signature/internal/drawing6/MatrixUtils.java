package com.belvovio.signature.internal.drawing6;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;

/**
 * Utility for matrix operations.
 */
public final class MatrixUtils {
    private MatrixUtils() {
    }

    /**
     * Scales a length value by the matrix transformation.
     *
     * @param matrix The transformation matrix.
     * @param value The value to scale.
     * @return The scaled value.
     */
    public static float scaleLength(Matrix2 matrix, float value) {
        if (matrix == null) {
            throw new ArgumentNullException("matrix");
        }
        // Only the x coordinate is returned, so the matrix translation and its y-to-x shear also
        // enter the result. With scale 2 and x offset 5, a value of 3 gives 11.
        FloatPoint transformed = matrix.transformPoint(new FloatPoint(value, value));
        return transformed.getX();
    }

    /**
     * Checks that both scale elements of the matrix, rounded to 5 digits, are non-zero.
     *
     * @param matrix The matrix to check.
     * @return True if both scale elements are non-zero.
     */
    public static boolean hasNonZeroScale(Matrix2 matrix) {
        if (matrix == null) {
            throw new ArgumentNullException("matrix");
        }
        // Rounding to five places treats magnitudes below 0.000005 as zero, so near-singular
        // scales fail this check.
        return MathUtils.round((double) matrix.getM11(), 5) != 0
                && MathUtils.round((double) matrix.getM22(), 5) != 0;
    }

    /**
     * Extracts scale from a matrix as a new matrix.
     *
     * @param matrix The source matrix.
     * @return A new matrix with only scale elements.
     */
    public static Matrix2 extractScale(Matrix2 matrix) {
        if (matrix == null) {
            throw new ArgumentNullException("matrix");
        }
        // Shear and translation are dropped. For example, (2, 0.5, 0, 3, 10, 20) becomes (2, 0, 0,
        // 3, 0, 0).
        return new Matrix2(matrix.getM11(), 0, 0, matrix.getM22(), 0, 0);
    }
}
