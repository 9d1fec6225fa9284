/*
 * Reads 16-bit samples as two bytes, low byte first, and writes each assembled value unchanged
 * into the raster through the block visitor that SampleConverterBase walks. The subclasses shown
 * here override only toChannelIndex.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterAccessor;
import com.belvovio.signature.internal.bitstream.RasterWalker.BlockVisitor;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;

/**
 * Loader for 16-bit samples stored low byte first.
 */
abstract class Sample16Base extends SampleConverterBase {
    protected Sample16Base(Bitmap2 bitmap, DeviceContext dc, BitmapData bitmapData) {
        super(bitmap, dc, bitmapData);
    }

    @Override
    protected BlockVisitor canProcess() {
        return new BlockVisitor() {
            @Override
            public void visit(RasterAccessor image, ByteStream stream) {
                image.write(readPixel(stream));
            }
        };
    }

    @Override
    protected int readPixel(ByteStream stream) {
        int lo = stream.readByte();
        int hi = stream.readByte();
        // Masking both bytes stops sign extension, so bytes 0x34 then 0xFF give 0xFF34 (65332)
        // rather than a negative value.
        return (hi & 0xFF) << 8 | lo & 0xFF;
    }
}
