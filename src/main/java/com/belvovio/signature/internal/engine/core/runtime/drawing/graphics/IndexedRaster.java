/*
 * Raster image that also records a palette size.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

public class IndexedRaster extends RasterImage2 {
    int paletteSize;


    public int getPaletteSize() {
        return paletteSize;
    }


    public IndexedRaster(int paletteSize, int width, int height, byte[] pixels) {
        super(width, height, pixels);
        this.paletteSize = paletteSize;
    }


    public IndexedRaster(int paletteSize, int width, int height, byte[] pixels, Color2 color2) {
        super(width, height, pixels);
        this.paletteSize = paletteSize;
        this.setFillColor(color2);
    }


    @Override
    public Object copy() {
        // super.copyTo then replaces the pixel array passed here with a new copied array and the
        // fill with a Color2.copy of it; paletteSize is carried over only through this
        // constructor.
        IndexedRaster indexedRaster = new IndexedRaster(this.paletteSize, this.width, this.height, this.pixels, this.fillColor);

        super.copyTo(indexedRaster);
        return indexedRaster;
    }
}
