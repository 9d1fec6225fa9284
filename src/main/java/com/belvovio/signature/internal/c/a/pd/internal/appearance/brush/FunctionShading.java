/*
 * Fits an image element onto the shading area. applyShading sets wrap mode 4, converts the context
 * bounds with rectEmuToPoints, maps them through the matrix, and multiplies the image transform by
 * a matrix from the image's bounds to that rectangle. The rect argument is not read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageRect;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;

public class FunctionShading implements ShadingType {
    private AffineMatrix matrix;

    public ShadingType copy() {
        FunctionShading copy = new FunctionShading();
        copy.setMatrix(getMatrix().copy());
        return copy;
    }

    public void applyShading(ImageElement imageElement, ShadingContext context, ImageRect rect) {
        imageElement.setWrapMode(4);
        Rectangle2 bounds = UnitConverter.rectEmuToPoints(context.getBounds().copy()).copy();
        Rectangle2 transformed = getMatrix().transformRect(bounds.copy()).copy();
        // The image's current bounds are the source rectangle and the transformed shading area is
        // the target.
        Matrix2 matrix = Matrix2.fromRectangles(imageElement.getBounds().copy(),
                transformed.copy());
        imageElement.getTransform().multiply(matrix, 1);
    }

    /**
     * Sets the matrix.
     */
    public void setMatrix(AffineMatrix matrix) {
        this.matrix = matrix;
    }

    /**
     * Gets the matrix.
     */
    public AffineMatrix getMatrix() {
        // Creates a matrix on first use, so applyShading and copy always have one.
        if (matrix == null) {
            matrix = new AffineMatrix();
        }
        return matrix;
    }
}
