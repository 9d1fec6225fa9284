/*
 * Combines mask and fill one pixel at a time, copying a fill pixel onto the canvas wherever the
 * mask pixel is not zero.
 */
package com.belvovio.signature.internal.codec.core.graphics.internal.painting;

import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing.geometry2.RasterGraphics;

import java.awt.Rectangle;

class ClipShapePainter extends MaskedShapePainter {
    protected ClipShapePainter(RasterGraphics canvas, Brush2 options) {
        super(canvas, options);
    }

    @Override
    protected void combine(RasterImage2 mask, RasterImage2 fill) {
        Rectangle bounds = this.canvas.getShape().getBounds();
        int width = (int) bounds.getWidth();
        int height = (int) bounds.getHeight();

        // Visits every pixel from (0,0) to the width and height of the canvas shape's bounds, so
        // both buffers must be at least that large.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // An ARGB of 0 marks an unmasked pixel and is skipped; any other value, even a
                // transparent one with colour bits set, lets the fill through.
                if (mask.getPixel(x, y).getArgbInt() != 0) {
                    canvas.setPixel(x, y, fill.getPixel(x, y));
                }
            }
        }
    }
}
