/*
 * Reduces each eight-byte pixel to one packed ARGB colour for the indirect path, treating the
 * first three 16-bit channels as premultiplied by the fourth. Each channel is unpremultiplied
 * through ColorMath together with the alpha bytes. When that throws IllegalStateException, the
 * channel is instead narrowed to 8 bits and divided by the computed alpha.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.imaging.engine.core.internal.color.ColorMath;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

public class Rgba64Converter extends Reorder32Converter {
    public Rgba64Converter(Bitmap2 bitmap, PixelFormat2 pixelFormat, BitmapLock sourceImage) {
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

        int a = computeAlpha(a0, a1);

        int alpha, r, g, b;
        try {
            // The alpha bytes fill the upper 16 bits and the channel the lower 16; only this
            // third-channel call takes the output alpha from bits 8 to 15 of its result.
            long value = (long) ((a1 << 24) | (a0 << 16) | (cr1 << 8) | cr0);
            int v2 = ColorMath.unpremultiply(value);
            alpha = (v2 >> 8) & 0xFF;
            r = v2 & 0xFF;
        } catch (IllegalStateException ex) {
            //fallback to dumb scale
            alpha = a;
            int v1 = ((cr1 << 8) | cr0);
            r = ColorMath.to8Bit(v1) & 255;
            if (a != 0) {
                // Scaling by 255 / a restores the channel: a narrowed value of 100 with alpha 200
                // gives 127, and alpha 0 leaves the value as it is.
                r = (r * 255) / a;
            }
        }
        try {
            long value = (long) ((a1 << 24) | (a0 << 16) | (cb1 << 8) | cb0);
            g = ColorMath.unpremultiply(value) & 255;
        } catch (IllegalStateException ex) {
            //fallback to dumb scale
            alpha = a;
            int v1 = ((cb1 << 8) | cb0);
            g = ColorMath.to8Bit(v1) & 255;
            if (a != 0) {
                g = (g * 255) / a;
            }
        }

        try {
            long value = (long) ((a1 << 24) | (a0 << 16) | (y1 << 8) | y0);
            b = ColorMath.unpremultiply(value) & 255;
        } catch (IllegalStateException ex) {
            //fallback to dumb scale
            alpha = a;
            int v1 = ((y1 << 8) | y0);
            b = ColorMath.to8Bit(v1) & 255;
            if (a != 0) {
                b = (b * 255) / a;
            }
        }

        // The third channel goes to bits 16 to 23 and the first to bits 0 to 7, the reverse of the
        // stream order.
        int argb = (alpha << 24) | (r << 16) | (g << 8) | b;
        return argb;
    }
}
