/*
 * Converts between Matrix2 and TransformMatrix using the six affine elements in the order m11,
 * m12, m21, m22, dx, dy.
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.core.lib.base.graphics.drawing.Matrix2;
import com.belvovio.signature.internal.core.lib.base.graphics.geometry.TransformMatrix;

public final class TransformConverter {
    public static TransformMatrix toMatrix(Matrix2 m) {
        // Each double element is narrowed to float, so precision beyond float is lost.
        TransformMatrix matrix = new TransformMatrix((float)m.getM11(), (float)m.getM12(), (float)m.getM21(), (float)m.getM22(), (float)m.getDx(), (float)m.getDy());
        return matrix;
    }

    public static Matrix2 fromMatrix(TransformMatrix m) {
        // Reads elements 0 to 5 in the same order that toMatrix writes them. An array shorter than
        // six throws ArrayIndexOutOfBoundsException.
        float[] elements = m.getElements();
        Matrix2 matrix = new Matrix2(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]);
        return matrix;
    }
}
