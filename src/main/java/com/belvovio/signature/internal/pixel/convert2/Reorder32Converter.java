/*
 * Decodes pixels made of four 16-bit little-endian channels, eight bytes each, keeping full
 * precision on the direct path. It also offers computeAlpha, so that subclasses reducing such
 * pixels to 8 bits on the indirect path share one alpha rule.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.imaging.engine.core.internal.color.ColorMath;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelBuffer;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

public abstract class Reorder32Converter extends OperationConverter {
    protected Reorder32Converter(Bitmap2 bitmap, PixelFormat2 pixelFormat, BitmapLock sourceImage) {
        super(bitmap, pixelFormat, sourceImage);
    }

    @Override
    protected PixelRegion.PixelAction createDecodeAction() {
        return new PixelRegion.PixelAction() {
            @Override
            public void accept(PixelBuffer pixelBuffer, ByteStream bitStream) {
                int y0 = bitStream.readByte() & 0xFF;
                int y1 = bitStream.readByte() & 0xFF;

                int cb0 = bitStream.readByte() & 0xFF;
                int cb1 = bitStream.readByte() & 0xFF;

                int cr0 = bitStream.readByte() & 0xFF;
                int cr1 = bitStream.readByte() & 0xFF;

                int a0 = bitStream.readByte() & 0xFF;
                int a1 = bitStream.readByte() & 0xFF;

                // The first three channels are written in reverse order and the fourth stays last,
                // so stream channels (c0, c1, c2, c3) land in the buffer as (c2, c1, c0, c3).
                int r = (y1 << 8) | y0;
                int g = (cb1 << 8) | cb0;
                int b = (cr1 << 8) | cr0;
                int a = (a1 << 8) | a0;

                pixelBuffer.writeElement(b);
                pixelBuffer.writeElement(g);
                pixelBuffer.writeElement(r);
                pixelBuffer.writeElement(a);
            }
        };
    }

    protected int computeAlpha(int a0, int a1) {
        // Combines the bytes as a1 * 255 + a0 and divides by 32 when the result fits in 8 bits.
        // With a0 0 and a1 16 that gives 4080 and then 127. With a1 40 it gives 10200, whose
        // quotient 318 is too large, so ColorMath.to8Bit is used instead.
        int a = (a1 * 255 + a0);
        if ((a >> 5) > 255) {
            a = ColorMath.to8Bit(a) & 255;
        } else {
            a = (a >> 5) & 255;
        }
        return a;
    }
}
