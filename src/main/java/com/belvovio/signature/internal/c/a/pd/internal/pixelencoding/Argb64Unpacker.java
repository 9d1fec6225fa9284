/*
 * Reads 8-byte pixels as four little-endian 16-bit pairs (blue, green, red and then alpha) and
 * reduces them to one packed 8-bit ARGB value for the conversion path. Each color channel first
 * tries a checked narrowing that also carries the alpha pair. If that throws, the channel is
 * narrowed on its own and divided by the alpha scaled from the last pair.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.mathutils.ColorMath;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.rasterconversion.RasterFormat;

/**
 * Unpacks Format64bppArgb data.
 */
public class Argb64Unpacker extends Sample16Base {
    public Argb64Unpacker(Bitmap2 pixels, RasterFormat format,
                                  BitmapLock decodeParams) {
        super(pixels, format, decodeParams);
    }

    @Override
    protected int readPixel(ByteRowSource source) {
        int ch0 = source.readByte() & 255;
        int ch1 = source.readByte() & 255;
        int ch2 = source.readByte() & 255;
        int ch3 = source.readByte() & 255;
        int ch4 = source.readByte() & 255;
        int ch5 = source.readByte() & 255;
        int ch6 = source.readByte() & 255;
        int ch7 = source.readByte() & 255;
        // The scaled alpha is used only when a narrowing below fails; the successful path takes
        // alpha from the narrowed value instead.
        int a = scaleSample(ch6, ch7);
        int alpha;
        int r;
        // when the checked conversion fails, fall back to the scaled alpha and un-premultiply
        try {
            // The high bytes hold the alpha pair and the low bytes the red pair; on success, bits
            // 8 to 15 of the result become alpha and bits 0 to 7 become red.
            int value = ColorMath.narrowChecked((long) (ch7 << 24 | ch6 << 16 | ch5 << 8 | ch4));
            alpha = value >> 8 & 255;
            r = value & 255;
        } catch (IllegalStateException e) {
            alpha = a;
            r = ColorMath.narrow(ch5 << 8 | ch4) & 255;
            if (a != 0) {
                // Un-premultiplies against the scaled alpha and clamps to 255; for example, red 64
                // with alpha 128 gives 255 * 64 / 128 = 127. A zero alpha leaves the value as it
                // is, which avoids dividing by zero.
                r = Math.min(255, 255 * r / a);
            }
        }

        int g;
        try {
            g = ColorMath.narrowChecked((long) (ch7 << 24 | ch6 << 16 | ch3 << 8 | ch2)) & 255;
        } catch (IllegalStateException e) {
            // Any channel that falls back also replaces alpha with the scaled value, so one
            // failure sets the alpha for the whole pixel.
            alpha = a;
            g = ColorMath.narrow(ch3 << 8 | ch2) & 255;
            if (a != 0) {
                g = Math.min(255, 255 * g / a);
            }
        }

        int b;
        try {
            b = ColorMath.narrowChecked((long) (ch7 << 24 | ch6 << 16 | ch1 << 8 | ch0)) & 255;
        } catch (IllegalStateException e) {
            alpha = a;
            b = ColorMath.narrow(ch1 << 8 | ch0) & 255;
            if (a != 0) {
                b = Math.min(255, 255 * b / a);
            }
        }

        return alpha << 24 | r << 16 | g << 8 | b;
    }
}
