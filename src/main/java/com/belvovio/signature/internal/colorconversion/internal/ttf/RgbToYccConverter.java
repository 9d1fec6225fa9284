/*
 * Converts three-byte RGB pixels to three-byte Y, Cb, Cr in 16.16 fixed point. onInit fills one
 * 2048-entry table of eight 256-entry segments, each holding a weight times the channel value, so
 * each output byte needs three lookups and one shift. convertRows reads that table, so onInit must
 * run first.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class RgbToYccConverter extends ColorConverter {
    private static final int CB_B_OFFSET_ALT = 1280;
    private static final int CR_G_OFFSET = 1792;
    private static final int B_TABLE_OFFSET = (2 * 256) * 3 / 3;
    private static final int FIXED_POINT_SHIFT = 16;
    private static final int CHROMA_OFFSET = 128 * (1 << FIXED_POINT_SHIFT);
    private static final int CB_G_OFFSET = 1024;
    private static final int CR_R_OFFSET = 1536;
    private static final int G_TABLE_OFFSET = 256 * 3 / 3;
    private static final int ROUNDING_HALF = (1 << FIXED_POINT_SHIFT) / 2;
    private static final int CB_R_OFFSET = 768;
    private static final int CB_B_OFFSET = 1280;
    private static final int R_TABLE_OFFSET = 0;
    private static final int TABLE_SIZE = 2048;

    /**
     * Segments start at 0, 256 and 512 (Y weights for r, g, b), at 768, 1024 and 1280 (Cb
     * weights), and at 1536 and 1792 (-0.41869 and -0.08131). Rounding and the 128 chroma bias are
     * folded into the 512 and 1280 segments.
     */
    private int[] yccTable;

    @Override
    protected void onInit() {
        yccTable = new int[TABLE_SIZE];
        for (int i = 0; i <= 255; i++) {
            yccTable[i + R_TABLE_OFFSET] = toFixedPoint(0.299) * i;
            yccTable[i + G_TABLE_OFFSET] = toFixedPoint(0.587) * i;
            yccTable[i + B_TABLE_OFFSET] = toFixedPoint(0.114) * i + ROUNDING_HALF;
            yccTable[i + CB_R_OFFSET] = -toFixedPoint(0.16874) * i;
            yccTable[i + CB_G_OFFSET] = -toFixedPoint(0.33126) * i;
            // The -1 keeps the sum below 256 << 16. For r = g = 0 and b = 255 it gives 255 * 32768
            // + 8388608 + 32767 = 16777215, which shifts to 255 rather than to 256.
            yccTable[i + CB_B_OFFSET] = toFixedPoint(0.5) * i + CHROMA_OFFSET + ROUNDING_HALF - 1;
            yccTable[i + CR_R_OFFSET] = -toFixedPoint(0.41869) * i;
            yccTable[i + CR_G_OFFSET] = -toFixedPoint(0.08131) * i;
        }
    }

    @Override
    protected void convertRows(
            byte[] srcData, int srcOffset, int srcLineSize, int pixelCount, int lineCount,
            byte[] dstData, int dstOffset, int dstLineSize) {
        int dP;
        int p;
        byte r, g, b;
        for (int y = 0; y < lineCount; y++) {
            p = srcOffset + this.srcLineSize * y;
            dP = y * dstLineSize + dstOffset;
            for (int x = 0; x < pixelCount; x++) {
                r = srcData[p++];
                g = srcData[p++];
                b = srcData[p++];

                // For white, the three Y weights times 255 plus 32768 shift down to 255 when the
                // weights sum to 65536.
                dstData[dP++] = (byte) ((yccTable[(r & 255) + R_TABLE_OFFSET] + yccTable[(g & 255) + G_TABLE_OFFSET] + yccTable[(b & 255) + B_TABLE_OFFSET]) >> FIXED_POINT_SHIFT);
                dstData[dP++] = (byte) ((yccTable[(r & 255) + CB_R_OFFSET] + yccTable[(g & 255) + CB_G_OFFSET] + yccTable[(b & 255) + CB_B_OFFSET]) >> FIXED_POINT_SHIFT);
                // Cr reuses the 1280 segment (0.5 * i plus bias and rounding) for red, with green
                // from 1536 and blue from 1792, giving 0.5R - 0.41869G - 0.08131B + 128.
                dstData[dP++] = (byte) ((yccTable[(r & 255) + CB_B_OFFSET_ALT] + yccTable[(g & 255) + CR_R_OFFSET] + yccTable[(b & 255) + CR_G_OFFSET]) >> FIXED_POINT_SHIFT);
            }
        }
    }

    private static int toFixedPoint(double $value) {
        return TypeHelper.castToInt($value * (1 << FIXED_POINT_SHIFT) + 0.5, 14);
    }
}
