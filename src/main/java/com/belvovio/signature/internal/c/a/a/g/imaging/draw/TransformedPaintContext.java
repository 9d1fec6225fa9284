/*
 * Wraps another PaintContext so that only the part of each requested tile lying inside a fixed
 * region gets the wrapped context's pixels. The rest of the tile keeps the zeros of a back buffer
 * that is never written. getRaster reuses one output raster while requests fit, resetting it from
 * the back buffer first. dispose releases both buffers and the wrapped context.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

// Paint context that only paints the part of a request lying inside a region
class TransformedPaintContext implements PaintContext {
    private final IntRectangle region;
    private final PaintContext sourceContext;
    /**
     * The reused output tile; the whole buffer is returned, so it can be larger than the w×h just
     * requested.
     */
    private WritableRaster rasterBuffer;
    /**
     * Created alongside rasterBuffer and never written afterwards, so it stays zero-filled and
     * serves as the clear image copied into rasterBuffer between calls.
     */
    private WritableRaster backBuffer;

    TransformedPaintContext(IntRectangle region, PaintContext sourceContext){
        this.region = region;
        this.sourceContext = sourceContext;
    }

    @Override
    public void dispose(){
        sourceContext.dispose();
        this.rasterBuffer = null;
        this.backBuffer = null;
    }
    
    @Override
    public ColorModel getColorModel(){
        return this.sourceContext.getColorModel();
    }
    @Override
    public Raster getRaster(int x, int y, int w, int h){
        // Both buffers are recreated when either dimension is too small; for example, after a
        // 64x32 request, a 32x64 request reallocates at 32x64.
        if (this.rasterBuffer == null ||
                this.rasterBuffer.getWidth() < w ||
                this.rasterBuffer.getHeight() < h) {
            this.rasterBuffer = getColorModel().createCompatibleWritableRaster(w, h);
            this.backBuffer = getColorModel().createCompatibleWritableRaster(w, h);
        } else {
            this.rasterBuffer.setRect(this.backBuffer);
        }
        // Source pixels are fetched only for the overlap, in device coordinates, and written at
        // the offset from the request origin. For example, request (10,10,20,20) with region
        // (15,0,100,100) copies 15x20 pixels to buffer column 5, row 0. With no overlap the tile
        // stays cleared.
        IntRectangle intersect = IntRectangle.intersect(new IntRectangle(x, y, w, h), region);
        int width = intersect.getWidth();
        int height = intersect.getHeight();

        if (width > 0 && height > 0) {
            int left = intersect.getX();
            int top = intersect.getY();
            Object data = sourceContext.getRaster(left, top, width, height).getDataElements(0, 0, width, height, null);
            this.rasterBuffer.setDataElements(left - x, top - y, width, height, data);
        }

        return this.rasterBuffer;
    }
}
