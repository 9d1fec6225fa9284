/*
 * Restricts another paint context to the pixels inside a path. getRaster builds a buffer pixel by
 * pixel, copying each pixel that the mask contains from a 1×1 raster of the delegate. dispose
 * releases the delegate and drops the buffers.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

class MaskedPaintContext implements PaintContext {
    private final GraphicsPath2 mask;
    private final PaintContext delegate;

    private Object cache;

    private WritableRaster rasterBuffer;
    private WritableRaster rasterBackup;

    MaskedPaintContext(GraphicsPath2 mask, PaintContext delegate) {
        this.mask = mask;
        this.delegate = delegate;
    }

    @Override
    public void dispose() {
        delegate.dispose();

        this.cache = null;
        this.rasterBuffer = null;
        this.rasterBackup = null;
    }

    @Override
    public ColorModel getColorModel() {
        return delegate.getColorModel();
    }

    @Override
    public Raster getRaster(int x, int y, int w, int h) {
        // The buffers are recreated only when a request is wider or taller than the buffer.
        // Otherwise the buffer is reset from the backup, which is never written, so pixels outside
        // the mask come out as the raster's zero value.
        if (this.rasterBuffer == null || this.rasterBuffer.getWidth() < w || this.rasterBuffer.getHeight() < h) {
            this.rasterBuffer = getColorModel().createCompatibleWritableRaster(w, h);
            this.rasterBackup = getColorModel().createCompatibleWritableRaster(w, h);
        } else {
            this.rasterBuffer.setRect(this.rasterBackup);
        }

        for (int py = y; py < y + h; py++) {
            for (int px = x; px < x + w; px++) {
                if (mask.contains(px, py)) {
                    // The previous element array is passed back in as the output argument so it is
                    // reused. Buffer coordinates are offset by x and y.
                    this.cache = delegate.getRaster(px, py, 1, 1).getDataElements(0, 0, 1, 1, cache);
                    rasterBuffer.setDataElements(px - x, py - y, 1, 1, this.cache);
                }
            }
        }

        return rasterBuffer;
    }
}
