/*
 * Reads 32-bit pixels stored as four bytes in blue, green, red, alpha order and packs each into an
 * int with alpha in the top byte, then red, green and blue. Both routes read the same byte order.
 * The visitor from canProcess writes each packed value straight into the raster, while readPixel
 * returns it to its caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterAccessor;
import com.belvovio.signature.internal.bitstream.RasterWalker.BlockVisitor;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;

public class Argb32Reader extends SampleConverterBase {

    public Argb32Reader(Bitmap2 bitmap, DeviceContext dc, BitmapData bitmapData) {
        super(bitmap, dc, bitmapData);
    }

    @Override
    protected BlockVisitor canProcess() {
        return new BlockVisitor() {
            @Override
            public void visit(RasterAccessor image, ByteStream stream) {
                // Each byte is masked with 0xFF so a stored value such as 0x80 becomes 128 rather
                // than a negative int before it is shifted.
                int b = stream.readByte() & 0xFF;
                int g = stream.readByte() & 0xFF;
                int r = stream.readByte() & 0xFF;
                int a = stream.readByte() & 0xFF;
                image.write(a << 24 | r << 16 | g << 8 | b);
            }
        };
    }

    @Override
    protected int readPixel(ByteStream stream) {
        int b = stream.readByte() & 0xFF;
        int g = stream.readByte() & 0xFF;
        int r = stream.readByte() & 0xFF;
        int a = stream.readByte() & 0xFF;

        // The stored alpha byte is ignored for this pixel format
        if (pixelFormatCode() == 139273) {
            a = 255;
        }

        return a << 24 | r << 16 | g << 8 | b;
    }
}
