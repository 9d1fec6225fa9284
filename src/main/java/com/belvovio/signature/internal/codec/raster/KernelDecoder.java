/*
 * Base for decoders whose fast path walks the pixel bytes and the image region together. It hands
 * each pixel to a subclass callback that writes raster elements.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.data.ImageInfo;
import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;
import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RasterCursor;

public abstract class KernelDecoder extends RowDecoder {

    protected KernelDecoder(RasterBitmap image, BitmapLockInfo lok, ImageInfo imageInfo) {
        super(image, lok, imageInfo);
    }

    @Override
    protected void decodeRow() {
        // The cursor and the iterator get the same start fields, scanStride and regionHeight, so
        // they cover the same region.
        final RasterCursor raster = new RasterCursor(this.imageWidth, this.imageHeight, this.scanStride,
                this.regionHeight, getImage());
        final ByteCursor cursor = createCursor(readPixelBytes());
        new BlockIterator(imageWidth, imageHeight, scanStride, regionHeight, raster, cursor)
                .forEachPixel(createCallback());
    }

    @Override
    protected int mapSample(int src) {
        // Identity, so decodeGeneric hands the result of toSample to the colour model unchanged.
        return src;
    }

    protected abstract BlockIterator.PixelVisitor createCallback();
}
