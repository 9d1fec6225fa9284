/*
 * Base for 16-bit-sample lockers whose block visitor reads eight bytes per visit as four
 * little-endian 16-bit values and writes them to the raster accessor in a fixed reordered
 * sequence. computeColorIndex derives a byte-sized index from two inputs, using
 * ImageConverter.clampIndex when the plain result would exceed 255.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterAccessor;
import com.belvovio.signature.internal.bitstream.RasterWalker;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageConverter;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.locking.LockContext;

public abstract class Rgb555Locker extends SampleConverterBase {

    protected Rgb555Locker(Bitmap2 rasterImage, LockContext lockContext, BitmapData buffer) {
        super(rasterImage, lockContext, buffer);
    }

    @Override 
    protected RasterWalker.BlockVisitor throwInvalidFormat() {
        return new RasterWalker.BlockVisitor() {
            @Override
            public void visit(RasterAccessor accessor, ByteStream stream) {
                // Each visit consumes exactly eight bytes from the stream, so the stream length
                // should be a multiple of eight for the region walked.
                int b0 = stream.readByte() & 0x0FF;
                int b1 = stream.readByte() & 0x0FF;
                int b2 = stream.readByte() & 0x0FF;
                int b3 = stream.readByte() & 0x0FF;
                int b4 = stream.readByte() & 0x0FF;
                int b5 = stream.readByte() & 0x0FF;
                int b6 = stream.readByte() & 0x0FF;
                int b7 = stream.readByte() & 0x0FF;

                // little-endian 16-bit samples
                int value0 = b1 << 8 | b0;
                // Example: b2 0x34 and b3 0x12 give value1 0x1234.
                int value1 = b3 << 8 | b2;
                int value2 = b5 << 8 | b4;
                int value3 = b7 << 8 | b6;

                // Write order is value2, value1, value0, then value3: the first three samples are
                // reversed and the fourth stays last.
                accessor.write(value2);
                accessor.write(value1);
                accessor.write(value0);
                accessor.write(value3);
            }
        };
    }

    protected int computeColorIndex(int r, int g) {
        // Example: r 10 and g 2 give x = 520, and 520 >> 5 is 16, which the final return gives
        // back.
        final int x = g * 255 + r;
        // Example: r 0 and g 40 give x = 10200, and 10200 >> 5 = 318 exceeds 255, so clampIndex
        // decides the value and only its low byte is kept.
        if ((x >> 5) > 0xFF) {
            return ImageConverter.clampIndex(x) & 0x0FF;
        }

        return (x >> 5) & 0x0FF;
    }
}
