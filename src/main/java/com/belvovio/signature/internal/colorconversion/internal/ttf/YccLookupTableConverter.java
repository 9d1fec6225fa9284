/*
 * Builds, in onInit, the same eight-segment 16.16 fixed-point RGB-to-YCbCr weight table as an int
 * array. Pixel conversion is left to subclasses, which read the protected lookupTable and offset
 * constants.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public abstract class YccLookupTableConverter extends ColorConverter {
    protected static final int FIXED_POINT_SHIFT = 16;
    /**
     * CB_TABLE_OFFSET equals CB_B_OFFSET, and CR_TABLE_OFFSET names the 1792 run that onInit fills
     * with the -0.08131 weight.
     */
    protected static final int CB_TABLE_OFFSET = 1280;
    protected static final int CR_TABLE_OFFSET = 1792;
    protected static final int B_TABLE_OFFSET = (2 * 256) * 3 / 3;
    protected static final int CHROMA_OFFSET = 128 * (1 << FIXED_POINT_SHIFT);
    protected static final int CB_G_OFFSET = 1024;
    protected static final int CR_R_OFFSET = 1536;
    protected static final int G_TABLE_OFFSET = 256 * 3 / 3;
    protected static final int ROUNDING_HALF = (1 << FIXED_POINT_SHIFT) / 2;
    protected static final int CB_R_OFFSET = 768;
    protected static final int CB_B_OFFSET = 1280;
    protected static final int R_TABLE_OFFSET = 0;

    /**
     * Holds 2048 ints in eight 256-entry runs: Y weights at 0, 256 and 512, Cb weights at 768,
     * 1024 and 1280, and Cr weights at 1536 and 1792. It stays null until onInit runs.
     */
    protected int[] lookupTable;
    private static final int TABLE_SIZE = 2048;

    @Override
    protected void onInit() {
        lookupTable = new int[TABLE_SIZE];
        for (int i = 0; i <= 255; i++) {
            lookupTable[i + R_TABLE_OFFSET] = toFixedPoint(0.299) * i;
            lookupTable[i + G_TABLE_OFFSET] = toFixedPoint(0.587) * i;
            lookupTable[i + B_TABLE_OFFSET] = toFixedPoint(0.114) * i + ROUNDING_HALF;
            lookupTable[i + CB_R_OFFSET] = -toFixedPoint(0.16874) * i;
            lookupTable[i + CB_G_OFFSET] = -toFixedPoint(0.33126) * i;
            lookupTable[i + CB_B_OFFSET] = toFixedPoint(0.5) * i + CHROMA_OFFSET + ROUNDING_HALF - 1;
            lookupTable[i + CR_R_OFFSET] = -toFixedPoint(0.41869) * i;
            lookupTable[i + CR_TABLE_OFFSET] = -toFixedPoint(0.08131) * i;
        }
    }

    /**
     * Scales a weight by 65536 and adds 0.5 before the cast, so 0.5 becomes 32768.5.
     */
    private static int toFixedPoint(double value) {
        return TypeHelper.castToInt(value * ((double)(1 << FIXED_POINT_SHIFT)) + 0.5, 14);
    }
}
