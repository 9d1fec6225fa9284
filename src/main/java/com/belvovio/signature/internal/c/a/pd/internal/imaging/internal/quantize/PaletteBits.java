/*
 * Converts between palette sizes that are powers of two from 2 to 256 and the number of index bits
 * they need, using two fixed tables filled once when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quantize;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.maps.IntMap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;

public final class PaletteBits {
    private static final IntMap bitsForCount = new IntMap();
    private static final IntMap countForBits;

    static {
        bitsForCount.put(2, 1);
        bitsForCount.put(4, 2);
        bitsForCount.put(8, 3);
        bitsForCount.put(16, 4);
        bitsForCount.put(32, 5);
        bitsForCount.put(64, 6);
        bitsForCount.put(128, 7);
        bitsForCount.put(256, 8);

        countForBits = new IntMap();
        countForBits.put(1, 2);
        countForBits.put(2, 4);
        countForBits.put(3, 8);
        countForBits.put(4, 16);
        countForBits.put(5, 32);
        countForBits.put(6, 64);
        countForBits.put(7, 128);
        countForBits.put(8, 256);
    }

    public static int getBits(ImagePalette palette) {
        if (palette != null) {
            // A null palette gives 0 bits; a 16-entry palette gives 4.
            return bitsForCount.get(palette.getEntriesCount());
        }
        return 0;
    }

    public static int getCount(int bitCount) {
        // Inverse of bitsForCount: 8 bits give 256 entries.
        return countForBits.get(bitCount);
    }

    private PaletteBits() {
    }
}
