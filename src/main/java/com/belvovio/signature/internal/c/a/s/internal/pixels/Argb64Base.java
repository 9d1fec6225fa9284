/*
 * Base for writers of 64-bit pixels, leaving writePixel to subclasses. Its block visitor reads
 * four values per pixel from the raster accessor in blue, green, red, alpha order and writes each
 * as two bytes, low byte first, with red written first and alpha last.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterAccessor;
import com.belvovio.signature.internal.bitstream.RasterWalker.BlockVisitor;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;

public abstract class Argb64Base extends WideSamplePixels {
    protected Argb64Base(Bitmap2 bitmap, DeviceContext dc) {
        super(bitmap, dc);
    }

    @Override
    protected BlockVisitor throwInvalidFormat() {
        return new BlockVisitor() {
            @Override
            public void visit(RasterAccessor image, ByteStream stream) {
                int b = image.read();
                int g = image.read();
                int r = image.read();
                int a = image.read();
                // For r = 0x1234 the two bytes written are 0x34 then 0x12; any bits above the low
                // 16 are dropped.
                stream.writeByte((byte) (r & 0xFF));
                stream.writeByte((byte) (r >> 8 & 0xFF));
                stream.writeByte((byte) (g & 0xFF));
                stream.writeByte((byte) (g >> 8 & 0xFF));
                stream.writeByte((byte) (b & 0xFF));
                stream.writeByte((byte) (b >> 8 & 0xFF));
                stream.writeByte((byte) (a & 0xFF));
                stream.writeByte((byte) (a >> 8 & 0xFF));
            }
        };
    }
}
