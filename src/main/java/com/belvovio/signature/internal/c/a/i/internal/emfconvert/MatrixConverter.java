/*
 * Converts a Matrix into a Matrix2 and cleans up a Matrix2's scale before use. convertMatrix
 * copies the six elements in order and passes null through. normalizeMatrix returns a new Matrix2
 * whose two diagonal scale entries are optionally rounded and never zero, while shear and offsets
 * are copied unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfconvert;

import com.belvovio.signature.internal.c.a.i.Matrix;

public final class MatrixConverter {
    private MatrixConverter() {
    }

    public static com.belvovio.signature.internal.drawing.color.Matrix2 convertMatrix(Matrix matrix) {
        if (matrix == null) {
            return null;
        }

        return new com.belvovio.signature.internal.drawing.color.Matrix2(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), matrix.getM31(), matrix.getM32());
    }

    public static com.belvovio.signature.internal.drawing.color.Matrix2 normalizeMatrix(com.belvovio.signature.internal.drawing.color.Matrix2 matrix, boolean fixScale) {
        int precis = 0;

        // With fixScale true each scale is rounded to five decimal places, so 1.0000004 becomes
        // 1.0 and 0.333333 becomes 0.33333; with fixScale false the stored value is kept.
        float scX = fixScale && precis == 0 ? (float) com.belvovio.signature.internal.array.MathUtils.round(matrix.getM11(), 5) : matrix.getM11();
        float scY = fixScale && precis == 0 ? (float) com.belvovio.signature.internal.array.MathUtils.round(matrix.getM22(), 5) : matrix.getM22();

        // A scale that is zero, before or after rounding, is replaced by 1, so 0.000001 with
        // fixScale becomes 1 while the offsets pass through as read.
        return new com.belvovio.signature.internal.drawing.color.Matrix2(scX != 0 ? scX : 1, matrix.getM12(), matrix.getM21(), scY != 0 ? scY : 1, matrix.getOffsetX(), matrix.getOffsetY());
    }
}
