/*
 * Base for KernelRowDecoder subclasses that write each raster element as a 16-bit little-endian
 * value, leaving colour conversion to subclasses.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;
import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RasterCursor;

public abstract class Short16Decoder extends KernelRowDecoder {

    protected Short16Decoder(RasterBitmap image, BitmapLockInfo lok) {
        super(image, lok);
    }

    @Override
    protected BlockIterator.PixelVisitor createCallback() {
        return new BlockIterator.PixelVisitor() {
            @Override
            public void visit(RasterCursor raster, ByteCursor cursor) {
                // The cast keeps the low 16 bits: element 0x1F3A5 becomes 0xF3A5, written as bytes
                // 0xA5, 0xF3.
                short point = (short) raster.readElement();
                writePixel(point, cursor);
            }
        };
    }

    @Override
    protected void writePixel(int value, ByteCursor cursor){
        cursor.writeByte((byte) ((value >> 0 & 0xFF)));
        cursor.writeByte((byte) ((value >> 8 & 0xFF)));
    }

    /**
     * Redeclared abstract, so each concrete subclass must supply its own conversion.
     */
    @Override
    protected abstract int convertRgb(int rgb);
}
