/*
 * Converts 4-byte Y, Cb, Cr, K pixels to 4-byte output, row by row: the first three bytes become
 * inverted red, green and blue values, and the K byte is copied unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class YcckToCmykConverter extends PixelConverter {

    public YcckToCmykConverter(int width, int height, int bpp, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRect, PixelFormat2 targetPixelFormat, int inversionFlags) {
        super(width, height, bpp, sourcePixelFormat, sourceRect.toRectangle(), targetPixelFormat, inversionFlags);
    }

    @Override
    protected void convert(byte[] source, int sourceIndex, int sourceOffset, int width, int height, byte[] target, int targetIndex, int targetBpc) {
        // Called once before any pixel is read or written.
        context.prepare();
        for (int line = 0; line < height; line++) {
            int sourcePosition = sourceIndex + sourceStride * line;
            int targetPosition = line * targetBpc + targetIndex;
            int index = sourcePosition;

            for (int column = 0; column < width; column++) {
                byte y = source[index++];
                byte cb = source[index++];
                byte cr = source[index++];
                byte k = source[index++];
                // 179.456 equals 1.402 × 128, and 135.45984 equals (0.34414 + 0.71414) × 128,
                // which folds the chroma centring into constants; each result is then subtracted
                // from 255. Example: Y = 255 with Cb = Cr = 128 gives r = 0.
                double r = 255 - ((y & 0xFF) + (cr & 0xFF) * 1.4020 - 179.456);
                double g = 255 - ((y & 0xFF) - (cb & 0xFF) * 0.34414 - (cr & 0xFF) * 0.71414 + 135.45984);
                double b = 255 - ((y & 0xFF) + (cb & 0xFF) * 1.77180 - 226.816);

                // Each inverted channel is clamped to 0..255 before the narrowing cast.
                target[targetPosition++] = (byte) com.belvovio.signature.internal.array.MathUtils.max(0, com.belvovio.signature.internal.array.MathUtils.min(255, r));
                target[targetPosition++] = (byte) com.belvovio.signature.internal.array.MathUtils.max(0, com.belvovio.signature.internal.array.MathUtils.min(255, g));
                target[targetPosition++] = (byte) com.belvovio.signature.internal.array.MathUtils.max(0, com.belvovio.signature.internal.array.MathUtils.min(255, b));
                target[targetPosition++] = (byte) k;
            }
        }
    }
}
