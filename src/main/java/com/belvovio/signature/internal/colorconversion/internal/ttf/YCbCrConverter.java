/*
 * Holds four shared integer tables that turn Cr and Cb bytes into red, green and blue
 * contributions in 16.16 fixed point. The tables are built once, when the class loads. Each
 * instance also keeps a FilterContext, which onInit passes to the pool's release.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.FilterContext;
import com.belvovio.signature.internal.imaging.engine.core.internal.jpeg.FilterContextPool;

/**
 * Base converter for YCbCr data, with fixed-point lookup tables for conversion to RGB.
 */
// Pixel scan line converter.
public abstract class YCbCrConverter extends ColorConverter {
    protected FilterContext converter = new FilterContext();
    protected static int[] crToRedTable;
    protected static int[] crToGreenTable;
    protected static int[] cbToGreenTable;
    protected static int[] cbToBlueTable;
    private static final int roundingHalf = 1 << 15;

    protected static final int tileSize = 16;

    static {
        // Initialize lookup tables
        initTables();
    }

    @Override
    protected void onInit() {
        // Prepare converter
        FilterContextPool.getInstance().release(this.converter);
    }

    /**
     * Initialize lookup tables from YCbCr to RGB.
     */
    private static void initTables() {
        crToRedTable = new int[256];
        cbToBlueTable = new int[256];
        crToGreenTable = new int[256];
        cbToGreenTable = new int[256];

        // i walks the bytes 0..255 while x holds i − 128, the signed chroma value. Red and blue
        // entries are rounded and shifted to plain integers, so i 128 gives 0. Green entries stay
        // scaled by 65536, and only cbToGreenTable carries the rounding half, so one entry from
        // each table can be added and shifted once.
        for (int i = 0, x = -128; i < 256; i++, x++) {
            crToRedTable[i] = (toFixed(1.402) * x + roundingHalf) >> 16;

            cbToBlueTable[i] = (toFixed(1.772) * x + roundingHalf) >> 16;

            crToGreenTable[i] = -toFixed(0.71414) * x;

            cbToGreenTable[i] = -toFixed(0.34414) * x + roundingHalf;
        }
    }

    /**
     * Scales by 65536 and adds 0.5 for rounding into 16.16 fixed point.
     */
    private static int toFixed(final double v) {
        return TypeHelper.toInt((v) * 65536.0 + 0.5, 14);
    }
}
