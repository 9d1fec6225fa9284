/*
 * Copies the six affine components of an imaging2 Matrix2 into a drawing Matrix2, in the order
 * scaleX, shearY, shearX, scaleY, translateX, translateY.
 */
package com.belvovio.signature.internal.imaging.core.common.metafiles.converters;

import com.belvovio.signature.internal.imaging.engine.core.graphics.imaging2.Matrix2;

public final class RectangleFactory {
    public static com.belvovio.signature.internal.imaging.engine.core.graphics.drawing.Matrix2 createRectangle(Matrix2 matrix) {
        return new com.belvovio.signature.internal.imaging.engine.core.graphics.drawing.Matrix2(matrix.getScaleX(), matrix.getShearY(),
            matrix.getShearX(), matrix.getScaleY(),
            matrix.getTranslateX(), matrix.getTranslateY());
    }



}
