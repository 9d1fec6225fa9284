package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * RGB to YCbCr converter
 *
 */
public class RgbToYCbCrConverter extends ColorConverter {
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
     * Color table.
     */
    private int[] yccr_table;

    /**
     * Fills the eight 16.16 fixed-point slices. The offsets must match the slice layout that
     * convertRows reads.
     */
    @Override
    protected void afterInit() {
        yccr_table = new int[2048];
        for (int i = 0; i <= 255; ++i) {
            yccr_table[i + RY_OFFSET] = toFixed(0.299) * i;
            yccr_table[i + GY_OFFSET] = toFixed(0.587) * i;
            yccr_table[i + BY_OFFSET] = toFixed(0.114) * i + (128 << 8);
            yccr_table[i + RCB_RCR_FIRST_OFFSET] = -toFixed(0.16874) * i;
            yccr_table[i + GCB_GCR_SECOND_OFFSET] = -toFixed(0.33126) * i;
            // 128<<16 is the chroma offset and (128<<8)-1 rounds just under half. With a
            // coefficient of exactly 32768, B=255 gives 255*32768 + 0x800000 + 0x7FFF = 0xFFFFFF,
            // which shifts to 255. Without the -1 it would reach 256, and the byte cast would wrap
            // it to 0.
            yccr_table[i + BCB_BCR_FIRST_OFFSET] = toFixed(0.5) * i + (128 << 16) + (128 << 8) - 1;
            yccr_table[i + RCB_RCR_SECOND_OFFSET] = -toFixed(0.41869) * i;
            yccr_table[i + BCB_BCR_SECOND_OFFSET] = -toFixed(0.081_31) * i;
        }
    }

    /**
     * srcDiff counts rows and srcStride counts pixels per row. Each pixel reads 3 bytes R,G,B and
     * writes 3 bytes Y,Cb,Cr. Source rows step by the sourceStride field, destination rows by
     * dstStride.
     */
    @Override
    protected void convertRows(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff, byte[]
            dstData, int dstIndex, int dstStride) {
        int tmpPos;
        for (int y = 0; y < srcDiff; y++) {
            tmpPos = srcIndex + sourceStride * y;
            int diff = y * dstStride + dstIndex;
            for (int x = 0; x < srcStride; x++) {
                byte r, g, b;

                r = sourceData[tmpPos++];
                g = sourceData[tmpPos++];
                b = sourceData[tmpPos++];

                // Y = 0.299R + 0.587G + 0.114B, so white 255,255,255 gives 255.
                dstData[diff++] = (byte) ((yccr_table[(r & 0xFF) + RY_OFFSET]
                        + yccr_table[(g & 0xFF) + GY_OFFSET]
                        + yccr_table[(b & 0xFF) + BY_OFFSET]) >> 16);
                // Cb = -0.16874R - 0.33126G + 0.5B + 128, so any gray gives 128.
                dstData[diff++] = (byte) ((yccr_table[(r & 0xFF) + RCB_RCR_FIRST_OFFSET]
                        + yccr_table[(g & 0xFF) + GCB_GCR_SECOND_OFFSET]
                        + yccr_table[(b & 0xFF) + BCB_BCR_FIRST_OFFSET]) >> 16);
                // Cr reuses the 0.5 slice for R, then adds -0.41869G and -0.08131B.
                dstData[diff++] = (byte) ((yccr_table[(r & 0xFF) + BCB_BCR_FIRST_OFFSET]
                        + yccr_table[(g & 0xFF) + RCB_RCR_SECOND_OFFSET]
                        + yccr_table[(b & 0xFF) + BCB_BCR_SECOND_OFFSET]) >> 16);

            }

        }
    }

    private static int toFixed(double v) {
        return TypeHelper.toInt32(Double.valueOf(v * 65536.0 + 0.5), 14);
    }
}
