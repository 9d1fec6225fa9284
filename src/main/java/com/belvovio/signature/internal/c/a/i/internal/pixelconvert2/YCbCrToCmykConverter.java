/*
 * Converts packed Y, Cb, Cr bytes to 4-byte output in floating point. Each pixel is turned into
 * red, green and blue, inverted into cyan, magenta and yellow with a separated black part, and
 * then written back as four scaled bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.DctTable;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class YCbCrToCmykConverter extends PixelConverter {

    private DctTable palette;

    private int[] crToRed;
    private int[] cbToGreen;
    private int[] crToGreen;
    private int[] cbToBlue;

    private static final int FIXED_SHIFT = 16;
    private static final int FIXED_HALF = 1 << (FIXED_SHIFT - 1);

    public YCbCrToCmykConverter(int width, int height, int bpp, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRect, PixelFormat2 targetPixelFormat, int inversionFlags) {
        super(width, height, bpp, sourcePixelFormat, sourceRect.toRectangle(), targetPixelFormat, inversionFlags);
    }

    @Override
    protected void convert(byte[] source, int sourceIndex, int sourceOffset, int width, int height, byte[] target, int targetIndex, int targetBpc) {
        // Walks the whole source array from index 0 in 3-byte groups, not by width, height or
        // sourceStride, and writes 4 bytes per group starting at target index 0. The source length
        // must be a multiple of 3, and the target must hold source.length / 3 × 4 bytes.
        int j = 0;
        for (int i = 0; i < source.length; i += 3) {
            short y = (short) (source[i] & 0xFF);
            short cb = (short) (source[i + 1] & 0xFF);
            short cr = (short) (source[i + 2] & 0xFF);

            // These results are not clamped, so they can fall below 0 or above 255 when chroma is
            // far from 128.
            float r = (float) (y + 1.402 * (cr - 128));
            float g = (float) (y - 0.34414 * (cb - 128) - 0.71414 * (cr - 128));
            float b = (float) (y + 1.772 * (cb - 128));

            float c = 1 - r / 255f;
            float m = 1 - g / 255f;
            float yell = 1 - b / 255f;
            // k is the smallest inverted channel, capped at 1; it goes negative when a channel
            // computed above exceeds 255.
            float k = MathUtils.min(MathUtils.min(MathUtils.min(1, c), m), yell);
            // Near k = 1 the divisor 1 - k approaches zero, so the colour parts are zeroed
            // instead.
            if (MathUtils.abs(k - 1) < 0.001) {
                c = m = yell = 0;
            } else {
                c = (c - k) / (1 - k);
                m = (m - k) / (1 - k);
                yell = (yell - k) / (1 - k);
            }

            // The outputs are 255 × (1 - part) × (1 - k) and 255 × (1 - k), clamped to 0..255.
            // Example: Y = 128 with Cb = Cr = 128 gives r = g = b = 128 and c = m = yellow = k ≈
            // 0.498, so the parts are 0 after separation and the output is 128, 128, 128, 128; Y =
            // 0 gives 0, 0, 0, 0.
            target[j++] = (byte) MathUtils.max(0, MathUtils.min(255, (255 * (1 - c)) * (1 - k)));
            target[j++] = (byte) MathUtils.max(0, MathUtils.min(255, (255 * (1 - m)) * (1 - k)));
            target[j++] = (byte) MathUtils.max(0, MathUtils.min(255, (255 * (1 - yell)) * (1 - k)));
            target[j++] = (byte) MathUtils.max(0, MathUtils.min(255, 255 * (1 - k)));
        }
    }

    private static int toFixed(double value) {
        return (int) (value * (1 << FIXED_SHIFT) + 0.5);
    }

    private void initTables() {
        crToRed = new int[256];
        cbToBlue = new int[256];
        crToGreen = new int[256];
        cbToGreen = new int[256];

        for (int i = 0, i2 = -128; i <= 255; i++, i2++) {
            crToRed[i] = com.belvovio.signature.internal.core.graphics.imaging.internal.jpeg3.BitOperations.shiftRight(toFixed(1.402) * i2 + FIXED_HALF, FIXED_SHIFT);
            cbToBlue[i] = com.belvovio.signature.internal.core.graphics.imaging.internal.jpeg3.BitOperations.shiftRight(toFixed(1.772) * i2 + FIXED_HALF, FIXED_SHIFT);
            crToGreen[i] = (-toFixed(0.71414) * i2);
            cbToGreen[i] = (-toFixed(0.34414) * i2) + FIXED_HALF;
        }
    }
}
