/*
 * Runs the reverse of KernelDecoder: fillPixelBytes reads elements from the image region with a
 * RasterCursor. A subclass callback then writes them into the given byte buffer through a
 * ByteCursor.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;
import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RasterCursor;

public abstract class KernelRowDecoder extends PixelDataProducer {

    protected KernelRowDecoder(RasterBitmap image, BitmapLockInfo lok) {
        super(image, lok);
    }

    @Override
    protected void fillPixelBytes(byte[] buffer) {
        final RasterCursor raster = new RasterCursor(this.imageWidth, this.imageHeight, this.scanStride,
                this.regionHeight, getImage());
        final ByteCursor cursor = createCursor(buffer);
        new BlockIterator(imageWidth, imageHeight, scanStride, regionHeight, raster, cursor)
                .forEachPixel(createCallback());
    }

    /**
     * Each callback decides how many raster elements it reads and how many bytes it writes per
     * pixel, as Short16Decoder and WideIndexedDecoder show.
     */
    protected abstract BlockIterator.PixelVisitor createCallback();

}
