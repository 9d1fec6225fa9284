package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Builds a 2048-entry table of eight 256-entry slices of 16.16 fixed-point products for RGB to
 * YCbCr. Summing one entry from each of three slices and shifting right by 16 gives one channel.
 */
public abstract class LookupBaseConverter extends ColorConverter {
    /**
     * Offset of the R contribution to Y.
     */
    private static final int RY_OFFSET = 0;
    /**
     * Offset of the G contribution to Y.
     */
    private static final int GY_OFFSET = 256;
    /**
     * Offset of the B contribution to Y, including the rounding term.
     */
    private static final int BY_OFFSET = 512;
    /**
     * Offset of the R contribution to Cb.
     */
    private static final int RCB_RCR_FIRST_OFFSET = 768;
    /**
     * Offset of the G contribution to Cb.
     */
    private static final int GCB_GCR_SECOND_OFFSET = 1024;
    /**
     * Offset of the B contribution to Cb, also used as the R contribution to Cr.
     */
    private static final int BCB_BCR_FIRST_OFFSET = 1280;
    /**
     * Offset of the G contribution to Cr.
     */
    private static final int RCB_RCR_SECOND_OFFSET = 1536;
    /**
     * Offset of the B contribution to Cr.
     */
    private static final int BCB_BCR_SECOND_OFFSET = 1792;

    /**
     * YCC lookup table.
     */
    protected int[] yccTable;

    @Override
    protected void afterInit() {
        // yccTable stays null until afterInit runs, so no lookup may come before it.
        yccTable = new int[2048];
        for (int i = 0; i <= 255; ++i) {
            yccTable[i + RY_OFFSET] = toFixed(0.299) * i;
            yccTable[i + GY_OFFSET] = toFixed(0.587) * i;
            // 128<<8 is 0.5 in 16.16, so Y rounds to nearest when shifted.
            yccTable[i + BY_OFFSET] = toFixed(0.114) * i + (128 << 8);
            yccTable[i + RCB_RCR_FIRST_OFFSET] = -toFixed(0.16874) * i;
            yccTable[i + GCB_GCR_SECOND_OFFSET] = -toFixed(0.33126) * i;
            // Adds the 128 chroma offset plus just under 0.5 for rounding. This slice serves both
            // the B term of Cb and the R term of Cr.
            yccTable[i + BCB_BCR_FIRST_OFFSET] = toFixed(0.5) * i + (128 << 16) + (128 << 8) - 1;
            yccTable[i + RCB_RCR_SECOND_OFFSET] = -toFixed(0.41869) * i;
            yccTable[i + BCB_BCR_SECOND_OFFSET] = -toFixed(0.081_31) * i;
        }
    }

    /**
     * Scales by 65536 to give 16 fractional bits, so 0.299 becomes about 19595.
     */
    private static int toFixed(double v) {
        return TypeHelper.toInt32(Double.valueOf(v * 65536.0 + 0.5), 14);
    }
}
