/*
 * Paint context that paints nothing: dispose does nothing, and getColorModel and getRaster both
 * return null for any area asked for.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;

class EmptyPaintContext implements PaintContext {
    @Override
    public void dispose() {
    }

    @Override
    public ColorModel getColorModel() {
        return null;
    }

    @Override
    public Raster getRaster(int x, int y, int w, int h) {
        return null;
    }
}
