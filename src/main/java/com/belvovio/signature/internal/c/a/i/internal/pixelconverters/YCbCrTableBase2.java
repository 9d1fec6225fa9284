/*
 * Holds shared fixed-point tables, built once in a static initializer, that YCbCr converters use
 * to turn chroma bytes into channel offsets. Each subclass instance also owns a JpegBlockState,
 * which afterInit replaces with one from JpegBlockStateFactory.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegBlockState;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegBlockStateFactory;

public abstract class YCbCrTableBase2 extends PixelConverter {
    protected JpegBlockState blockState;
    /**
     * These tables are static and shared by all instances and subclasses. They are indexed by the
     * raw chroma byte 0..255.
     */
    protected static int[] crToRedTable;
    protected static int[] cbToBlueTable;
    protected static int[] crToGreenTable;
    protected static int[] cbToGreenTable;

    public static final int FIXED_POINT_SHIFT = 16;

    /**
     * Half of 1.0 in 16.16 fixed point (32768), added before a right shift so the result rounds to
     * nearest.
     */
    private static final int FIXED_HALF = 1 << (FIXED_POINT_SHIFT - 1);

    static {
        buildYCbCrTables();
    }

    public YCbCrTableBase2() {
        this.blockState = new JpegBlockState();
    }

    @Override
    protected void afterInit() {
        this.blockState = JpegBlockStateFactory.create();
    }

    private static void buildYCbCrTables() {
        int tableSize = 256;
        crToRedTable = new int[tableSize];
        cbToBlueTable = new int[tableSize];
        crToGreenTable = new int[tableSize];
        cbToGreenTable = new int[tableSize];

        // v runs from -128 to 127 alongside i, so entry i holds the offset for chroma value i -
        // 128.
        for (int v = -(tableSize >> 1), i = 0; i < tableSize; i++, v++) {
            // Red and blue entries are already shifted to whole units; for i = 255 the red entry
            // is about 1.402 * 127, which is 178.
            crToRedTable[i] = (toFixedPoint(1.402) * v + FIXED_HALF) >> FIXED_POINT_SHIFT;
            cbToBlueTable[i] = (toFixedPoint(1.772) * v + FIXED_HALF) >> FIXED_POINT_SHIFT;
            // Green entries stay in fixed point so the Cr and Cb parts can be added before one
            // shift. The rounding half is carried in the Cb table only, so it is counted once.
            crToGreenTable[i] = -toFixedPoint(0.71414) * v;
            cbToGreenTable[i] = -toFixedPoint(0.34414) * v + FIXED_HALF;
        }
    }

    /**
     * Multiply double by fixed point and round to integer
     */
    final static int toFixedPoint(double value) {
        // Scales by 65536; for example, 1.402 becomes about 91881.
        return TypeHelper.round(value * (1 << FIXED_POINT_SHIFT) + 0.5);
    }
}
