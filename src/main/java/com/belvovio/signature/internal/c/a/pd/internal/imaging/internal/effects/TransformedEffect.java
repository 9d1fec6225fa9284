/*
 * Base for effects drawn with a pen: the hook from ImageEffect converts the stored drawing5 Pen2
 * to the bitmap Pen2 with PenConverter, passes it to the subclass's renderTo and disposes it
 * afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.converters3.PenConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;

public abstract class TransformedEffect extends ImageEffect {
    private Pen2 matrix;

    public Pen2 getMatrix() {
        return matrix;
    }

    public void setMatrix(Pen2 value) {
        matrix = value;
    }

    protected abstract void renderTo(RasterImage3 image, Bitmap2 sourceBuffer, GraphicsContext graphics, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Pen2 pen);

    @Override
    protected void applyToGraphics(RasterImage3 image, Bitmap2 sourceBuffer, GraphicsContext graphics) {
        // A new pen is made per render and disposed in finally, so renderTo must not keep it past
        // the call.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Pen2 pen = PenConverter.toPen(matrix);
        try {
            renderTo(image, sourceBuffer, graphics, pen);
        } finally {
            pen.dispose();
        }
    }
}
