/*
 * Changes the canvas transform when rendered instead of drawing pixels. The stored Matrix is
 * converted to a TransformMatrix. In Replace mode it becomes the canvas transform; in any other
 * mode, null included, it goes to setTransformMode together with opacity. Equality and hashing add
 * matrix, mode and opacity to those of ShapeEffect.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.i.internal.utils.MatrixConverter;
import com.belvovio.signature.internal.c.a.i.internal.transforms.TransformMatrix;
import com.belvovio.signature.internal.array.TypeUtils;

public class MatrixEffect extends ShapeEffect {
    /**
     * Held by reference when set through setMatrix; mode and opacity are plain values.
     */
    private Matrix matrix;
    private MatrixMode mode;
    private int opacity;

    public MatrixEffect() {
    }

    /**
     * Only matrix, mode and opacity are taken from source, and inherited fields keep their
     * defaults. A null source throws NullPointerException, and the matrix goes through the Matrix
     * copy constructor instead of being shared.
     */
    public MatrixEffect(MatrixEffect source) {
        this.matrix = new Matrix(source.matrix);
        this.mode = source.mode;
        this.opacity = source.opacity;
    }

    public final Matrix getMatrix() {
        return this.matrix;
    }

    public final void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public final MatrixMode getMode() {
        return this.mode;
    }

    public final void setMode(MatrixMode mode) {
        this.mode = mode;
    }

    public final int getOpacity() {
        return this.opacity;
    }

    public final void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    @Override
    protected void renderWith(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas) {
        TransformMatrix transform = MatrixConverter.toTransform(this.matrix);
        // Compared with ==, so a null mode falls through to the else branch instead of throwing.
        if (this.mode == MatrixMode.Replace) {
            // Release the current transform before replacing it.
            canvas.getTransformR().dispose();
            canvas.setTransformR(transform);
        } else {
            // On this path the existing canvas transform is not disposed, unlike the Replace path.
            canvas.setTransformMode(transform, this.opacity);
        }

    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MatrixEffect)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        } else {
            MatrixEffect effect = (MatrixEffect) other;
            // Checks opacity, then mode by identity, then matrix through valueEquals; the first
            // mismatch returns false.
            return this.opacity != effect.opacity ? false : (this.mode != effect.mode ? false : TypeUtils.valueEquals(this.matrix, effect.matrix));
        }
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 397 ^ (this.matrix != null ? this.matrix.hashCode() : 0);
        // mode.ordinal() is used when a mode is set; a null mode hashes as 0.
        hash = hash * 397 ^ (this.mode != null ? this.mode.ordinal() : 0);
        return hash * 397 ^ this.opacity;
    }
}
