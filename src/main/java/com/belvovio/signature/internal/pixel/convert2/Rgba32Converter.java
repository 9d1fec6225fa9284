/*
 * Reduces each eight-byte pixel to one packed colour with 8 bits per channel for the indirect
 * path; decoding on the direct path comes from Reorder32Converter.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.imaging.engine.core.internal.color.ColorMath;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

public class Rgba32Converter extends Reorder32Converter {
    public Rgba32Converter(Bitmap2 bitmap, PixelFormat2 pixelFormat, BitmapLock sourceImage) {
        super(bitmap, pixelFormat, sourceImage);
    }

    @Override
    protected int readPixel(ByteStream bitStream) {
        int y0 = bitStream.readByte() & 0xFF;
        int y1 = bitStream.readByte() & 0xFF;
        int cb0 = bitStream.readByte() & 0xFF;
        int cb1 = bitStream.readByte() & 0xFF;
        int cr0 = bitStream.readByte() & 0xFF;
        int cr1 = bitStream.readByte() & 0xFF;
        int a0 = bitStream.readByte() & 0xFF;
        int a1 = bitStream.readByte() & 0xFF;

        int r = ((y1 << 8) | y0);
        int g = ((cb1 << 8) | cb0);
        int b = ((cr1 << 8) | cr0);


        // Each channel is narrowed with ColorMath.to8Bit and masked to 0–255, and computeAlpha
        // also masks its result. The additions below therefore never carry into a neighbouring
        // byte and act like bitwise OR, with the first channel landing in the lowest byte.
        r = ColorMath.to8Bit(r) & 255;
        g = ColorMath.to8Bit(g) & 255;
        b = ColorMath.to8Bit(b) & 255;

        int a = computeAlpha(a0, a1);

        return (a << 24) + (b << 16) + (g << 8) + r;
    }
}
