/*
 * Reduces 3-byte pixels to a single weighted luma byte per pixel, row by row.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class RgbToGrayscaleConverter extends PixelConverter {

    private static final int MAX_LEVEL = (1 << 5) - 1;
    private static final int CHANNEL_COUNT = 3;

    public RgbToGrayscaleConverter(int width, int height, int bpp, PixelFormat2 pixelFormat, Rectangle2 sourceRect, PixelFormat2 targetPixelFormat, int inversionFlags) {
        super(width, height, bpp, pixelFormat, sourceRect.toRectangle(), targetPixelFormat, inversionFlags);
    }

    @Override
    protected void convert(byte[] source, int sourceIndex, int sourceOffset, int width, int height, byte[] target, int targetIndex, int targetBpc) {
        for (int line = 0; line < height; line++) {
            int startIndex = sourceIndex + sourceStride * line;
            int endIndex = line * targetBpc + targetIndex;

            int index = startIndex;
            for (int column = 0; column < width; column++) {
                byte r = source[index++];
                byte g = source[index++];
                byte b = source[index++];

                // The weights 0.0722, 0.7152 and 0.2126 apply to the first, second and third
                // bytes. They sum to 1, so the result stays within 0..255 and the cast truncates;
                // for example, 0, 255, 0 gives 182.38, stored as 182.
                byte luma = (byte) (0.2126 * (b & 0xFF) + 0.7152 * (g & 0xFF) + 0.0722 * (r & 0xFF));
                target[endIndex++] = luma;
            }
        }
    }
}
