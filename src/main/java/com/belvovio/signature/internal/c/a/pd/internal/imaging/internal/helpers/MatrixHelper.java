package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers;

import com.belvovio.signature.internal.imaging.paths.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;

/**
 * The helper class for system matrix.
 */
public final class MatrixHelper {
    /**
     * Every getIdentityInstance call returns this same shared object, not a copy.
     */
    public static final Matrix2 identityInstance = new Matrix2();

    private MatrixHelper() {
    }

    public static Matrix2 getIdentityInstance() {
        return identityInstance;
    }

    /**
     * Check whether matrix is identity matrix.
     *
     * @param matrix Matrix instance for check.
     * @return {true} if matrix is identity; otherwise, {false}.
     */
    public static boolean isIdentity(ClipPath matrix) {
        // The comparison is exact, so a value such as 0.9999999f fails the check, and so does any
        // nonzero M31 or M32.
        return matrix.getM11() == 1.0f && matrix.getM12() == 0.0f &&
                matrix.getM21() == 0.0f && matrix.getM22() == 1.0f &&
                matrix.getM31() == 0.0f && matrix.getM32() == 0.0f;
    }

    /**
     * Create a copy of the specified matrix.
     *
     * @param matrix Matrix to clone.
     * @return Matrix clone.
     */
    public static ClipPath cloneMatrix(ClipPath matrix) {
        // Copies all six components into a new ClipPath.
        return new ClipPath(
                matrix.getM11(), matrix.getM12(),
                matrix.getM21(), matrix.getM22(),
                matrix.getM31(), matrix.getM32());
    }
}
