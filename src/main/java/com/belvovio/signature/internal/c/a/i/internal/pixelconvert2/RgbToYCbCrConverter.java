/*
 * Converts 3-byte pixels to 3-byte Y, Cb, Cr output using integer lookup tables built once per
 * instance. The constructor fills eight 256-entry blocks of 16.16 fixed-point products, one per
 * coefficient. convert then sums three lookups per component and shifts right by 16, so no
 * floating-point arithmetic runs per pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class RgbToYCbCrConverter extends PixelConverter {

    /**
     * Holds TABLE_SIZE entries; each block starts at one of the offset constants below, and each
     * block is indexed by a channel value from 0 to 255.
     */
    private final int[] conversionTable;

    private static final int TABLE_SIZE = 256 * 8;

    private static final int FIXED_SHIFT = 16;
    private static final int FIXED_HALF = 1 << (FIXED_SHIFT - 1);

    private static final int ZERO_OFFSET = 0;
    private static final int Y_GREEN_OFFSET = ZERO_OFFSET + 256;
    private static final int Y_BLUE_OFFSET = Y_GREEN_OFFSET + 256;

    private static final int CB_RED_OFFSET = Y_BLUE_OFFSET + 256;
    private static final int CB_GREEN_OFFSET = CB_RED_OFFSET + 256;

    // shared by the Cb blue and Cr red coefficients
    private static final int CR_RED_BASE = CB_GREEN_OFFSET + 256;
    private static final int CR_GREEN_OFFSET = CR_RED_BASE + 256;
    private static final int CR_BLUE_OFFSET = CR_GREEN_OFFSET + 256;

    /**
     * Equals 128 << 16, which is the +128 chroma offset in 16.16 form.
     */
    private static final int ROUND_BIAS = 8388608;

    public RgbToYCbCrConverter(int width, int height, int bpp, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRect, PixelFormat2 targetPixelFormat, int inversionFlags) {
        super(width, height, bpp, sourcePixelFormat, sourceRect.toRectangle(), targetPixelFormat, inversionFlags);

        conversionTable = new int[TABLE_SIZE];

        // 16.16 fixed-point products, one 256-entry block per coefficient
        for (int i = 0; i <= 255; i++) {
            // FIXED_HALF is folded into the Y blue block, and FIXED_HALF - 1 into the CR_RED_BASE
            // block, so each component gets its rounding term from exactly one of its three
            // lookups.
            conversionTable[ZERO_OFFSET + i] = toFixed(0.299) * i;
            conversionTable[Y_GREEN_OFFSET + i] = toFixed(0.587) * i;
            conversionTable[Y_BLUE_OFFSET + i] = toFixed(0.114) * i + FIXED_HALF;
            conversionTable[CB_RED_OFFSET + i] = -toFixed(0.16874) * i;
            conversionTable[CB_GREEN_OFFSET + i] = -toFixed(0.33126) * i;
            conversionTable[CR_RED_BASE + i] = (toFixed(0.5) * i) + (ROUND_BIAS) + FIXED_HALF - 1;
            conversionTable[CR_GREEN_OFFSET + i] = -toFixed(0.41869) * i;
            conversionTable[CR_BLUE_OFFSET + i] = -toFixed(0.08131) * i;
        }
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

                // Example for black, 0, 0, 0: Y = 32768 >> 16 = 0, and Cb = Cr = (8388608 + 32767)
                // >> 16 = 128, giving 0, 128, 128.
                int y = (conversionTable[(r & 0xFF) + ZERO_OFFSET] + conversionTable[(g & 0xFF) + Y_GREEN_OFFSET] + conversionTable[(b & 0xFF) + Y_BLUE_OFFSET]) >> FIXED_SHIFT;
                // Cb reuses the CR_RED_BASE block for blue, because both coefficients are 0.5 with
                // the same bias.
                int cb = (conversionTable[(r & 0xFF) + CB_RED_OFFSET] + conversionTable[(g & 0xFF) + CB_GREEN_OFFSET] + conversionTable[(b & 0xFF) + CR_RED_BASE]) >> FIXED_SHIFT;
                int cr = (conversionTable[(r & 0xFF) + CR_RED_BASE] + conversionTable[(g & 0xFF) + CR_GREEN_OFFSET] + conversionTable[(b & 0xFF) + CR_BLUE_OFFSET]) >> FIXED_SHIFT;

                // Y stays within 0..255 because its rounded coefficients 19595 + 38470 + 7471 sum
                // to exactly 65536; white therefore gives (16711680 + 32768) >> 16 = 255.
                target[endIndex++] = (byte) y;
                target[endIndex++] = (byte) cb;
                target[endIndex++] = (byte) cr;
            }
        }
    }

    /**
     * Rounds value × 65536 to the nearest integer for non-negative input; for example, 0.299 gives
     * 19595.
     */
    private static int toFixed(double value) {
        return (int) (value * (1 << FIXED_SHIFT) + 0.5);
    }
}
