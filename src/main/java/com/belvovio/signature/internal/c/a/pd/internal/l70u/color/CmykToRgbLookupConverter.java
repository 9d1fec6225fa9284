/*
 * Computes three output bytes per pixel from rows of CMYK input. The constructor fills one int
 * table of 8 × 256 entries with fixed-point coefficient products, with each 256-entry block keyed
 * by a channel value. convertLine first rebuilds RGB from CMYK, then adds three table entries per
 * output byte and shifts the sum right by 16.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.max;
import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.min;

/**
 * Converts CMYK pixels to YCbCr through fixed-point lookup tables.
 */
public class CmykToRgbLookupConverter extends BitPackingConverter {
    /**
     * Table values are scaled by 2^16, so toFixed(0.299) is 19595.
     */
    private static final int FIXED_SHIFT = 16;
    private static final int OFFSET_5_ALT = 5 * 256;
    private static final int OFFSET_6 = 6 * 256;
    private static final int OFFSET_4 = 4 * 256;
    private static final int OFFSET_3 = 3 * 256;
    /**
     * This is 0.5 in fixed point. Added once per output byte, it turns the final shift into
     * rounding.
     */
    private static final int HALF_FIXED = 1 << (FIXED_SHIFT - 1);
    private static final int OFFSET_2 = 2 * 256;
    private static final int OFFSET_5 = 5 * 256;
    /**
     * This is 128 scaled by 2^16, which centres the two chroma outputs on 128.
     */
    private static final int CBCR_OFFSET = 128 << FIXED_SHIFT;
    private static final int OFFSET_7 = 7 * 256;
    private static final int OFFSET_1 = 1 * 256;
    private static final int ZERO_OFFSET = 0;
    /**
     * Eight blocks of 256, one per coefficient. OFFSET_5_ALT equals OFFSET_5, so the blue weight
     * of the second output and the red weight of the third read the same 0.5 block.
     */
    private static final int TABLE_LENGTH = 256 * 8;
    private final int[] lookupTable = new int[TABLE_LENGTH];


    public CmykToRgbLookupConverter(int sourceStride, int destStride, int destLastByte, ColorModel3 sourceColorSpace, Rectangle2 sourceRect, ColorModel3 destColorSpace, int lastByteBits) {
        super(sourceStride, destStride, destLastByte, sourceColorSpace, sourceRect.copy(), destColorSpace, lastByteBits);

        int i = 0;
        // i and x move together, so entry i of every block is the coefficient times channel value
        // i.
        for (int x = 0; x <= 0xFF; i++, x++) {
            lookupTable[ZERO_OFFSET + i] = toFixed(0.299) * x;
            lookupTable[OFFSET_1 + i] = toFixed(0.587) * x;
            // The first three weights are 19595, 38470 and 7471, which add up to 65536. White
            // therefore yields (65536·255 + 32768) >> 16 = 255, and black yields 0.
            lookupTable[OFFSET_2 + i] = toFixed(0.114) * x + HALF_FIXED;

            lookupTable[OFFSET_3 + i] = -toFixed(0.16874) * x;
            lookupTable[OFFSET_4 + i] = -toFixed(0.33126) * x;
            // HALF_FIXED − 1 keeps the extreme sums in range: blue 255 with red and green 0 adds
            // up to 16777215, which shifts to 255 rather than 256.
            lookupTable[OFFSET_5 + i] = toFixed(0.5) * x + CBCR_OFFSET + HALF_FIXED - 1;

            // 27439 plus 5329 equals the 32768 of the 0.5 block, so any gray input (R = G = B)
            // yields 128 in the third output.
            lookupTable[OFFSET_6 + i] = -toFixed(0.41869) * x;
            lookupTable[OFFSET_7 + i] = -toFixed(0.08131) * x;
        }
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int srcLinePos, int srcBitPos, int width, int height, byte[] destBuffer, int destBufPos, int destBufStride) {
        for (int h = 0; h < height; h++) {
            int linePos1 = srcLinePos + (lineSize * h);
            int bufpos1 = (destBufPos + (h * destBufStride));

            for (int k = 0; k < width; k++) {
                double cyan;
                double magenta;
                double yellow;
                double black;
                byte red, green, blue;

                // Pixel k begins k source strides into the row; the stride comes from
                // PassThroughConverter.getPixelStride().
                int srcPos = linePos1 + (k * PassThroughConverter.getPixelStride());

                cyan = 1 - (sourceBuffer[srcPos++] & 0xFF) / 255.0;
                magenta = 1 - (sourceBuffer[srcPos++] & 0xFF) / 255.0;
                yellow = 1 - (sourceBuffer[srcPos++] & 0xFF) / 255.0;
                black = 1 - (sourceBuffer[srcPos++] & 0xFF) / 255.0;

                // Going through byte and masking with 0xFF below gives back an index in 0..255 for
                // the table lookups.
                red = (byte) (int) max(0.0, min(255.0, 255 * (1 - cyan) * (1 - black)));
                green = (byte) (int) max(0.0, min(255.0, 255 * (1 - magenta) * (1 - black)));
                blue = (byte) (int) max(0.0, min(255.0, 255 * (1 - yellow) * (1 - black)));

                // Luminance-style sum of red, green and blue weights.
                destBuffer[bufpos1++] = (byte) ((lookupTable[ZERO_OFFSET + (red & 0xFF)] + lookupTable[OFFSET_1 + (green & 0xFF)] + lookupTable[OFFSET_2 + (blue & 0xFF)]) >> FIXED_SHIFT);
                // The weights here are −11059, −21709 and 32768, which sum to 0. Gray input thus
                // gives (8388608 + 32767) >> 16 = 128.
                destBuffer[bufpos1++] = (byte) ((lookupTable[OFFSET_3 + (red & 0xFF)] + lookupTable[OFFSET_4 + (green & 0xFF)] + lookupTable[OFFSET_5_ALT + (blue & 0xFF)]) >> FIXED_SHIFT);
                destBuffer[bufpos1++] = (byte) ((lookupTable[OFFSET_5 + (red & 0xFF)] + lookupTable[OFFSET_6 + (green & 0xFF)] + lookupTable[OFFSET_7 + (blue & 0xFF)]) >> FIXED_SHIFT);
            }
        }
    }

    /**
     * Scales by 65536 and adds 0.5 before truncating, so for example 0.114 becomes 7471.
     */
    private static int toFixed(double d) {
        return (int) ((d * (1L << FIXED_SHIFT)) + 0.5);
    }
}
