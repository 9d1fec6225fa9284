/*
 * Builds a Matrix from a TransformMatrix, or returns null for null input.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.vendor.imaging.drawing.render.geometry.Matrix;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.model.TransformMatrix;

public final class MatrixConverter {
    public static Matrix toMatrix(TransformMatrix source) {
        Matrix result = null;

        if (source != null) {
            // The order is scaleX, shearY, shearX, scaleY, translateX, translateY; swapping the
            // two shear values would transpose the linear part.
            result = new Matrix(
                    source.getScaleX(), source.getShearY(), source.getShearX(),
                    source.getScaleY(), source.getTranslateX(), source.getTranslateY());
        }

        return result;
    }
}
