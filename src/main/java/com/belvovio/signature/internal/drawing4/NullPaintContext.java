/*
 * A PaintContext that does nothing: dispose has no effect, and both the color model and every
 * requested raster are null.
 */
package com.belvovio.signature.internal.drawing4;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;

class NullPaintContext implements PaintContext {

    public void dispose() {
    }

    public ColorModel getColorModel() {
        return null;
    }

    public Raster getRaster(int x, int y, int w, int h) {
        return null;
    }
}
