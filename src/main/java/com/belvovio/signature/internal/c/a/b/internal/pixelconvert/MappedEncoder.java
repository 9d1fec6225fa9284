/*
 * Encodes a packed ARGB pixel into the stream as blue, green and red through toBytes, then as a
 * two-byte value derived from alpha. It inherits the sample-copy visitor from EncoderBase.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;

public class MappedEncoder extends EncoderBase {
    public MappedEncoder(RasterImage2 source, BitmapLockInfo lockInfo) {
        super(source, lockInfo);
    }

    @Override
    protected void writePixel(int pixel, ByteStream reader) {
        byte a = (byte) (pixel >> 24 & 0xff);

        byte r = (byte) (pixel >> 16 & 0xff);

        byte g = (byte) (pixel >> 8 & 0xff);

        byte b = (byte) (pixel & 0xff);

        writeMapped(reader, b);
        writeMapped(reader, g);
        writeMapped(reader, r);

        // Alpha is scaled by 32, then written as remainder and quotient by 255; for example a=255
        // gives 8160, which is written as 0 then 32, and a=128 gives 4096, written as 16 then 16.
        int opacity = (a & 0xff) << 5;
        reader.writeByte( (byte) (opacity % 255));
        reader.writeByte( (byte) (opacity / 255 & 0xff));
    }

    /**
     * Writes every byte that toBytes returns, in array order, so the output width per channel
     * depends entirely on toBytes.
     */
    private void writeMapped(ByteStream reader, byte value) {
        byte[] bytes = toBytes(value);
        for (byte b : bytes) {
            reader.writeByte( b);
        }
    }
}
