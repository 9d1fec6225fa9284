/*
 * Fills a caller's byte array from a rectangular region of the image, one pixel at a time.
 * fillBuffer pairs a cursor over the image with a stream over the array, both bounded by the
 * inherited left, top, width and height, and subclasses choose the per-pixel step by returning a
 * visitor from fail().
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterCursor;
import com.belvovio.signature.internal.drawing4.RasterImage2;

public abstract class AbstractPixelConverter extends RasterReader {
    protected AbstractPixelConverter(RasterImage2 image, BitmapLockInfo info) {
        super(image, info);
    }

    @Override
    protected void fillBuffer(byte[] result) {
        RasterCursor cursor = new RasterCursor(left, top, width, height, getImage());

        ByteStream stream = createDataBuffer(result);

        PixelWalker walker = new PixelWalker(left, top, width, height, cursor, stream);
        // fail() is called once per fillBuffer, so a single visitor serves every pixel of the
        // region.
        walker.forEachPixel(fail());
    }

    /**
     * Convert pixel to needed format
     *
     * @return Pixel visitor
     */
    protected abstract PixelWalker.PixelVisitor fail();
}
