/*
 * Holds a shared PatternHelper returned by getInstance, plus two matrix helpers: an exact identity
 * test and a copy built from the six elements.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.geometry;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.core.api.imaging.internal.hatch2.PatternHelper;

public final class MatrixHelper {
    public static final PatternHelper instance = new PatternHelper();

    private MatrixHelper() {
    }

    public static PatternHelper getInstance() {
        return instance;
    }

    public static boolean isIdentity(Matrix matrix) {
        // The comparison is exact, so a matrix off by a tiny rounding error is not treated as
        // identity.
        return (matrix.getM11() == 1) && (matrix.getM12() == 0) && (matrix.getM21() == 0) &&
                (matrix.getM22() == 1) && (matrix.getM31() == 0) && (matrix.getM32() == 0);
    }

    public static Matrix cloneMatrix(Matrix matrix) {
        return new Matrix(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), matrix.getM31(), matrix.getM32());
    }
}
