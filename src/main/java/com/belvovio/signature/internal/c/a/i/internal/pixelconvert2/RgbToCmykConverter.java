/*
 * Converts 3-byte pixels to 4-byte cyan, magenta, yellow, black bytes, row by row. Each channel is
 * inverted, the smallest inverted value is taken as the black part, and what remains is rescaled
 * and clamped into bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class RgbToCmykConverter extends PixelConverter {

    public RgbToCmykConverter(int width, int height, int bpp, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRect, PixelFormat2 targetPixelFormat, int inversionFlags) {
        super(width, height, bpp, sourcePixelFormat, sourceRect.toRectangle(), targetPixelFormat, inversionFlags);
    }

    @Override
    protected void convert(byte[] source, int sourceIndex, int sourceOffset, int width, int height, byte[] target, int targetIndex, int targetBpc) {
        for (int line = 0; line < height; line++) {
            int startIndex = sourceIndex + sourceStride * line;
            int endIndex = line * targetBpc + targetIndex;

            int index = startIndex;
            for (int column = 0; column < width; column++) {
                // Each variable holds an inverted channel, 1 - value / 255, so 0 maps to 1.0 and
                // 255 maps to 0.0.
                double r = 1 - (source[index++] & 0xFF) / 255.0;
                double g = 1 - (source[index++] & 0xFF) / 255.0;
                double b = 1 - (source[index++] & 0xFF) / 255.0;
                // k is the smallest of the three inverted channels, capped at 1.
                double k = com.belvovio.signature.internal.array.MathUtils.min(com.belvovio.signature.internal.array.MathUtils.min(com.belvovio.signature.internal.array.MathUtils.min(1, b), g), r);

                double c, m, y;
                // When k is about 1 (all three source bytes near 0), the divisor 1 - k would be
                // near zero, so the colour parts are set to 0 instead; black input 0, 0, 0
                // therefore yields 0, 0, 0, 255.
                if (com.belvovio.signature.internal.array.MathUtils.abs(k - 1) < 0.001) {  // k close to 1, black
                    c = 0;
                    m = 0;
                    y = 0;
                } else {
                    // The first output derives from the third source byte and the third output
                    // from the first. Example: source 255, 0, 0 gives inverted values 0, 1, 1 and
                    // k = 0, so c = 1, m = 1, y = 0, and the output is 255, 255, 0, 0.
                    c = (b - k) / (1 - k);
                    m = (g - k) / (1 - k);
                    y = (r - k) / (1 - k);
                }

                // Each part is scaled to 0..255 and clamped before the narrowing cast, so values
                // above 127 keep their unsigned bit pattern in the byte.
                target[endIndex++] = (byte) com.belvovio.signature.internal.array.MathUtils.max(0, com.belvovio.signature.internal.array.MathUtils.min(255, 255 * c));
                target[endIndex++] = (byte) com.belvovio.signature.internal.array.MathUtils.max(0, com.belvovio.signature.internal.array.MathUtils.min(255, 255 * m));
                target[endIndex++] = (byte) com.belvovio.signature.internal.array.MathUtils.max(0, com.belvovio.signature.internal.array.MathUtils.min(255, 255 * y));
                target[endIndex++] = (byte) com.belvovio.signature.internal.array.MathUtils.max(0, com.belvovio.signature.internal.array.MathUtils.min(255, 255 * k));
            }
        }
    }
}
