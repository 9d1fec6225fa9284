/*
 * Gives a raster image a fixed width and height and takes its pixels from the loader supplied at
 * construction. The size lives in two fields that updateDimensions overwrites after a resize;
 * writing and saving are not supported.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.djvu;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterCachedImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.BitmapData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.io.OutputStream;

public final class DjvuRaster extends RasterCachedImage {
    private int width;
    private int height;

    public DjvuRaster(int width, int height, IRasterImageArgb32PixelLoader imageLoader) {
        this.width = width;
        this.height = height;
        this.setPixelLoader(imageLoader);
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getBitsPerPixel() {
        // A BitmapData loader reports its own depth, so 1 byte per pixel gives 8; any other loader
        // is taken as 32 bits.
        return FontSizeConversion.isInstance(this.getPixelLoader(), BitmapData.class) ? (((BitmapData) this.getPixelLoader()).getBytesPerPixel() * 8) : 32;
    }

    public int getLength() {
        // Pixel count, not a byte length: 128 by 96 gives 12288.
        return this.width * this.height;
    }

    @Override
    protected void updateDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected void writeData( OutputStream outputStream) {
        throw new NotImplementedException();
    }

    @Override
    protected void saveData( Stream stream) {
        throw new NotImplementedException();
    }
}
