/*
 * Base for encoders that copy four 16-bit samples per pixel from the image into a byte stream,
 * leaving writePixel to subclasses. The visitor reads the samples in cursor order and writes each
 * as two little-endian bytes. It emits the third, second and first samples, then the fourth. The
 * stream parameter is named reader but is only written to.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterCursor;

public abstract class EncoderBase extends AbstractSixteenBitWriter {
    protected EncoderBase(RasterImage2 source, BitmapLockInfo lockInfo) {
        super(source, lockInfo);
    }

    @Override
    protected PixelWalker.PixelVisitor createReadVisitor() {
        return new PixelWalker.PixelVisitor() {
            @Override
            public void visit(RasterCursor cursor, ByteStream reader) {

                // All four readSample calls must happen before any write, because each call
                // advances the cursor to the next sample.
                int B1 = cursor.readSample();
                int B2 = cursor.readSample();
                int B3 = cursor.readSample();
                int B4 = cursor.readSample();

                // Each sample becomes low byte then high byte; for example B3=0x1234 gives 0x34
                // and then 0x12.
                reader.writeByte( (byte) (B3 & 0xff));
                reader.writeByte( (byte) (B3 >> 8 & 0xff));
                reader.writeByte( (byte) (B2 & 0xff));
                reader.writeByte( (byte) (B2 >> 8 & 0xff));
                reader.writeByte( (byte) (B1 & 0xff));
                reader.writeByte( (byte) (B1 >> 8 & 0xff));
                // The fourth sample is written last, after the first three in reverse order.
                reader.writeByte( (byte) (B4 & 0xff));
                reader.writeByte( (byte) (B4 >> 8 & 0xff));

            }
        };
    }

}
