/*
 * Wraps another PaintContext so that only pixels inside a clip path take the delegate's colour,
 * while the rest keep the blank contents of a newly created raster. getRaster tests each pixel of
 * the requested tile against the clip and copies a one-pixel sample from the delegate. The output
 * raster is kept between calls and is reset from a second raster that is never drawn into.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

class ClippedPaintContext2 implements PaintContext {
    private GraphicsPath2 clip;
    private PaintContext delegate;

    ClippedPaintContext2(GraphicsPath2 clip, PaintContext delegate) {
        this.clip = clip;
        this.delegate = delegate;
    }

    private Object data;
    private WritableRaster raster;
    private WritableRaster backupRaster;

    @Override
    public void dispose() {
        delegate.dispose();
        data = null;
        raster = null;
        backupRaster = null;
    }

    @Override
    public ColorModel getColorModel() {
        return delegate.getColorModel();
    }

    @Override
    public Raster getRaster(int x, int y, int w, int h) {
        // Reallocate only when the cached raster is missing or too small. Otherwise overwrite it
        // from the untouched backup so that pixels outside the clip lose the previous tile's
        // colour; a cached raster larger than w by h is returned at its larger size.
        if (raster == null || raster.getWidth() < w || raster.getHeight() < h) {
            raster = this.getColorModel().createCompatibleWritableRaster(w, h);
            backupRaster = this.getColorModel().createCompatibleWritableRaster(w, h);
        } else {
            raster.setRect(backupRaster);
        }
        for (int i = y; i < y + h; i++) {
            for (int j = x; j < x + w; j++) {
                if (clip.contains(j, i)) {
                    // The delegate is sampled in device coordinates. The data array is reused by
                    // getDataElements after the first pixel.
                    data = delegate.getRaster(j, i, 1, 1).getDataElements(0, 0, 1, 1, data);
                    // Written at the tile-relative position: with x = 100 and j = 103 the pixel
                    // goes to column 3.
                    raster.setDataElements(j - x, i - y, 1, 1, data);
                }
            }
        }
        return raster;
    }
}
