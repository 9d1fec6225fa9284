/*
 * Encodes three-channel pixels into a byte stream. The direct visitor copies three 16-bit samples
 * per pixel as little-endian byte pairs, in the order third, second, first. writePixel splits a
 * packed ARGB int and writes blue, green and red through toBytes, leaving alpha out.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterCursor;

public class ThreeByteEncoder extends AbstractSixteenBitWriter {
    public ThreeByteEncoder(RasterImage2 source, BitmapLockInfo lockInfo) {
        super(source, lockInfo);
    }

    @Override
    protected PixelWalker.PixelVisitor createReadVisitor() {

        return new PixelWalker.PixelVisitor() {
            @Override
            public void visit(RasterCursor cursor, ByteStream reader) {
                // All three samples are read before any write, because each readSample advances
                // the cursor.
                int B1 = cursor.readSample();
                int B2 = cursor.readSample();
                int B3 = cursor.readSample();

                // For example B3=0xABCD is written as 0xCD and then 0xAB.
                reader.writeByte( (byte) (B3 & 0xff));
                reader.writeByte( (byte) (B3 >> 8 & 0xff));
                reader.writeByte( (byte) (B2 & 0xff));
                reader.writeByte( (byte) (B2 >> 8 & 0xff));
                reader.writeByte( (byte) (B1 & 0xff));
                reader.writeByte( (byte) (B1 >> 8 & 0xff));
            }
        };

    }

    @Override
    protected void writePixel(int pixel, ByteStream reader) {

        // Alpha is not extracted, so a colour-model conversion through this encoder loses
        // transparency.
        byte r = (byte) (pixel >> 16 & 0xff);

        byte g = (byte) (pixel >> 8 & 0xff);

        byte b = (byte) (pixel & 0xff);


        // Blue goes first, then green, then red, with each channel taking as many bytes as toBytes
        // returns.
        byte[] bytes = toBytes(b);
        for (byte e : bytes) {
            reader.writeByte( e);
        }

        bytes = toBytes(g);
        for (byte e : bytes) {
            reader.writeByte( e);
        }

        bytes = toBytes(r);
        for (byte e : bytes) {
            reader.writeByte( e);
        }
    }


}
