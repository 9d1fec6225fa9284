/*
 * Package-private base for decoders of two-byte pixels. Each little-endian pair becomes one raster
 * element on the KernelDecoder path and one sample on the generic path.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.data.ImageInfo;
import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;
import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RasterCursor;

abstract class Word16Decoder extends KernelDecoder {

    protected Word16Decoder( RasterBitmap image, BitmapLockInfo lok, ImageInfo imageInfo) {
        super(image, lok, imageInfo);
    }

    @Override
    protected BlockIterator.PixelVisitor createCallback() {
        return new BlockIterator.PixelVisitor() {
            @Override
            public void visit(RasterCursor pixel, ByteCursor cursor) {
                int result = toSample(cursor);
                pixel.writeElement(result);
            }
        };
    }

    @Override
    protected int toSample(ByteCursor cursor) {
        int b1 = cursor.readByte();
        int b2 = 0xFF & cursor.readByte();
        // Masking after the read keeps a negative byte from filling the high bits: -1 becomes 255,
        // and bytes 0x34, 0x12 give 0x1234.
        b1 = 0xFF & b1;
        return (b2 << 8) | b1;
    }
}
