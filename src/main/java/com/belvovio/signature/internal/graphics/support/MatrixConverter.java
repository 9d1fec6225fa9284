/*
 * Converts between MatrixRecord and Matrix2 in both directions, mapping the six affine values in
 * the order m11, m12, m21, m22, dx, dy.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.c.a.s.internal.drawing9.MatrixRecord;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;

public class MatrixConverter {
    public static Matrix2 toInternalMatrix(MatrixRecord atemp) {
        return new Matrix2(atemp.getM11(), atemp.getM12(), atemp.getM21(), atemp.getM22(), atemp.getDx(), atemp.getDy());
    }

    public static MatrixRecord toPublicMatrix(Matrix2 matrix) {
        float[] elements = matrix.getElements();
        return new MatrixRecord(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]);
    }
}
