/*
 * Base for operations that paint with a value derived from a stored Color2. The final
 * applyToGraphics converts that value with MatrixConverter into an ArgbColor and passes it, with
 * the image, bitmap and context, to the subclass's paintWithState.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.MatrixConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;

/**
 * Represents base class for path operations.
 */
public abstract class PathOperation extends ImageEffect {
    private final Color2 matrix = new Color2();

    public Color2 getMatrix() {
        return matrix;
    }

    public void setMatrix(Color2 value) {
        value.CloneTo(matrix);
    }

    /**
     * Declared final so subclasses cannot skip the conversion; they receive the converted state
     * only through paintWithState, computed afresh on each call.
     */
    @Override
    protected final void applyToGraphics(RasterImage3 image, Bitmap2 bitmap, GraphicsContext context) {
        paintWithState(image, bitmap, context,
                MatrixConverter.convert(matrix));
    }

    protected abstract void paintWithState(RasterImage3 image, Bitmap2 bitmap, GraphicsContext context,
                                           ArgbColor state);
}
