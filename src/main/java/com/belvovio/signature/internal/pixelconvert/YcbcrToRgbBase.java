/*
 * Holds the static chroma tables that YCbCr-to-RGB converters share, plus a per-instance pixel
 * table that onInitialize replaces with one from PixelTableFactory. The static initializer fills
 * the chroma tables once, when the class loads.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.vendor.imaging.core.engine.jpeg5.PixelTableFactory;
import com.belvovio.signature.internal.vendor.imaging.core.engine.jpeg5.PixelTables;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public abstract class YcbcrToRgbBase extends AbstractColorConverter {
    protected PixelTables pixelTable = new PixelTables();
    static {
        initTables();
    }

    @Override
    protected void onInitialize() {
        pixelTable = PixelTableFactory.create();
    }

    private static void initTables() {
        CrToR = new int[256];
        CbToB = new int[256];
        CrToG = new int[256];
        CbToG = new int[256];

        for (int i = 0, x = -128; i < 256; i++, x++) {
            // Red and blue offsets are rounded to whole units, so cr 255 (x = 127) gives 1.402*127
            // ≈ 178.
            CrToR[i] = (toFixed16(1.402) * x + 0x8000) >> 16;
            CbToB[i] = (toFixed16(1.772) * x + 0x8000) >> 16;
            // Green terms stay in 16.16 so callers can sum the Cb and Cr parts before shifting,
            // and CbToG carries the 0x8000 rounding half.
            CrToG[i] = -toFixed16(0.71414) * x;
            CbToG[i] = -toFixed16(0.34414) * x + 0x8000;
        }
    }

    private static int toFixed16(double d) {
        return TypeUtils.roundToInt(d * 65536.0 + 0.5);
    }

    /**
     * These are declared after the static block but have no initializers, so the values initTables
     * assigns are kept.
     */
    protected static int[] CbToB;
    protected static int[] CbToG;
    protected static int[] CrToG;
    protected static int[] CrToR;
}
