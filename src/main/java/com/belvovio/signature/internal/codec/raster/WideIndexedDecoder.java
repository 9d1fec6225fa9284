/*
 * Base for indexed decoders whose pixels are four 16-bit raster elements. The callback, run from
 * KernelRowDecoder.fillPixelBytes, writes them out as eight little-endian bytes.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;
import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RasterCursor;

public abstract class WideIndexedDecoder extends IndexedDecoder {

    protected WideIndexedDecoder( RasterBitmap image, BitmapLockInfo lok) {
        super(image, lok);
    }

    @Override
    protected BlockIterator.PixelVisitor createCallback() {
        return new BlockIterator.PixelVisitor() {
            @Override
            public void visit(RasterCursor raster, ByteCursor cursor) {
                int c = raster.readElement();
                int b = raster.readElement();
                int a = raster.readElement();
                int d = raster.readElement();
                // In the output the first and third elements trade places, the reverse of the
                // reorder in AlphaBlendDecoder's callback. Elements 1, 2, 3, 4 become bytes 03 00
                // 02 00 01 00 04 00, and any bits above 16 in an element are dropped.
                cursor.writeByte((byte) ((a >> 0) & 0xFF));
                cursor.writeByte((byte) ((a >> 8) & 0xFF));
                cursor.writeByte((byte) ((b >> 0) & 0xFF));
                cursor.writeByte((byte) ((b >> 8) & 0xFF));
                cursor.writeByte((byte) ((c >> 0) & 0xFF));
                cursor.writeByte((byte) ((c >> 8) & 0xFF));
                cursor.writeByte((byte) ((d >> 0) & 0xFF));
                cursor.writeByte((byte) ((d >> 8) & 0xFF));
            }
        };
    }
}
