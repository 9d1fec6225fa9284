/*
 * Writes each packed 32-bit pixel as eight bytes: blue, green and red, each widened to two bytes
 * by toTwoBytes, then two bytes derived from alpha. Reading back from a raster uses the visitor
 * inherited from Argb64Base.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;

public class Rgb8Encoder extends Argb64Base {
    public Rgb8Encoder(Bitmap2 bitmap, DeviceContext dc) {
        super(bitmap, dc);
    }


    @Override
    protected void writePixel(int pixel, ByteStream stream) {
        byte a = (byte) (pixel >> 24 & 0xFF);
        byte r = (byte) (pixel >> 16 & 0xFF);
        byte g = (byte) (pixel >> 8 & 0xFF);
        byte b = (byte) (pixel & 0xFF);
        writeByteBytes(stream, b);
        writeByteBytes(stream, g);
        writeByteBytes(stream, r);
        // The mask undoes sign extension of the byte, since 0xFF would otherwise be -1; for a =
        // 0xFF, alpha is 8160, giving bytes 0 and 32.
        int alpha = (a & 0xFF) << 5;
        stream.writeByte((byte) (alpha % 255));
        stream.writeByte((byte) (alpha / 255 & 0xFF));
    }


    private void writeByteBytes(ByteStream stream, byte b) {
        for (byte c : toTwoBytes(b)) {

            stream.writeByte(c);
        }
    }
}
