/*
 * Fills a stored rectangle with the supplied pen. renderTo rounds the floating-point rectangle
 * with Rectangle2.round, converts the result with RectangleConverter.toIntegerRectangle and passes
 * it to the context's fillShape.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.RectangleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.core.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;

/**
 * Represents operation for displaying rectangle.
 */
public class DrawRectangleOperation extends TransformedEffect {
    /**
     * Only written through CloneTo in setRect, so the field keeps one instance; getRect returns
     * it, and mutating the returned rectangle changes what the next render fills.
     */
    private RectangleF2 rect = new RectangleF2();

    public RectangleF2 getRect() {
        return rect;
    }

    public void setRect(RectangleF2 value) {
        value.CloneTo(rect);
    }

    @Override
    protected void renderTo(RasterImage3 image, Bitmap2 bitmap, GraphicsContext context,
                            Pen2 brush) {
        context.fillShape(brush,
                RectangleConverter
                        .toIntegerRectangle(Rectangle2.round(
                                rect)));
    }
}
