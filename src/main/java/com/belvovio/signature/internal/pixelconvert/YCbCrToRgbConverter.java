/*
 * Converts three-byte YCbCr pixels to RGB with integer arithmetic only. The constructor fills
 * lookupTable once from the three weight fields. For each pixel, convertLine adds the table
 * entries for its Y, Cb and Cr, drops the 16 fraction bits and clamps the result to 0..255.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Converts YCbCr pixels to RGB using fixed-point (16.16) lookup tables.
 */
public class YCbCrToRgbConverter extends YcbcrToRgbBase {
    /**
     * The weights are read only by initTables, which runs in the constructor, so changing them
     * afterwards does not rebuild lookupTable.
     */
    protected double redWeight = 0.299;
    protected double greenWeight = 0.587;
    protected double blueWeight = 0.114;
    protected int[] lookupTable;

    public YCbCrToRgbConverter() {
        initTables();
    }

    private void initTables() {
        // Derived factors: crToRed = 2 - 2 * 0.299 = 1.402, cbToBlue = 2 - 2 * 0.114 = 1.772,
        // cbToGreen = 0.114 * 1.772 / 0.587 ≈ 0.34414, and crToGreen = 0.299 * 1.402 / 0.587 ≈
        // 0.71414.
        double crToRed = (2 - 2 * redWeight);
        double cbToGreen = blueWeight * (2 - 2 * blueWeight) / greenWeight;
        double crToGreen = redWeight * (2 - 2 * redWeight) / greenWeight;
        double cbToBlue = (2 - 2 * blueWeight);

        // seven 256-entry tables: Y for R, G and B, then Cr->R, Cb->G, Cr->G, Cb->B
        lookupTable = new int[7 * 256];

        for (int i = 0; i < 256; i++) {
            // Y entries are i shifted left by 16 bits, so i = 100 gives 6553600; the three Y
            // tables hold identical values.
            lookupTable[i + 0 * 256] = 65536 * i;
            lookupTable[i + 1 * 256] = 65536 * i;
            lookupTable[i + 2 * 256] = 65536 * i;
            // Chroma entries are centred on 128, so a value of 128 adds nothing. The green tables
            // are negated, so Cb or Cr above 128 lowers green, while Cr 255 adds about 1.402 * 127
            // to red.
            lookupTable[i + 3 * 256] = toFixed16(crToRed) * (i - 128);
            lookupTable[i + 4 * 256] = -toFixed16(cbToGreen) * (i - 128);
            lookupTable[i + 5 * 256] = -toFixed16(crToGreen) * (i - 128);
            lookupTable[i + 6 * 256] = toFixed16(cbToBlue) * (i - 128);
        }
    }

    /**
     * Scales a factor by 65536 and adds 0.5 before TypeUtils.toInt to get its fixed-point form.
     */
    private static int toFixed16(double value) {
        return TypeUtils.toInt(value * 65536 + 0.5);
    }

    @Override
    protected void convertLine(byte[] src, int srcOffset, int srcStride, int width, int height,
                               byte[] dst, int dstOffset, int dstStride) {

        final int[] lookup = this.lookupTable;
        final int srcLineSize = this.srcLineSize;

        for (int row = 0; row < height; row++) {
            int srcIdx = srcOffset + srcLineSize * row;
            // Source rows are srcLineSize apart and destination rows dstStride apart; each pixel
            // reads three bytes and writes three.
            int dstIdx = dstOffset + dstStride * row;
            for (int i = 0; i < width; i++) {
                int y = src[srcIdx++] & 0xff;
                int cb = src[srcIdx++] & 0xff;
                int cr = src[srcIdx++] & 0xff;

                // Addition binds tighter than >>, so the whole sum is shifted, and the arithmetic
                // shift keeps negative sums negative for the clamp; Y 100 with Cr 128 gives
                // 6553600 >> 16 = 100.
                int r = lookup[y + 0 * 256] + lookup[cr + 3 * 256] >> 16;
                int g = lookup[y + 1 * 256] + lookup[cb + 4 * 256] + lookup[cr + 5 * 256] >> 16;
                int b = lookup[y + 2 * 256] + lookup[cb + 6 * 256] >> 16;

                // Clamping catches sums outside 0..255; for example Y 250 with Cr 255 would give
                // red near 428.
                if (r < 0) r = 0;
                else if (r > 255) r = 255;
                if (g < 0) g = 0;
                else if (g > 255) g = 255;
                if (b < 0) b = 0;
                else if (b > 255) b = 255;

                dst[dstIdx++] = (byte) r;
                dst[dstIdx++] = (byte) g;
                dst[dstIdx++] = (byte) b;
            }
        }
    }
}
