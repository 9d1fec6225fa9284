/*
 * Maps palette sizes to bit depths and back, using two lookup tables that pair the power-of-two
 * entry counts 2 to 256 with bit counts 1 to 8.
 */
package com.belvovio.signature.internal.c.a.i.internal.quantization;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;

public final class BitDepth {
    private static final IntDictionary bitsByCount = new IntDictionary();
    private static final IntDictionary countByBits;

    static{
        bitsByCount.add(2, 1);
        bitsByCount.add(4, 2);
        bitsByCount.add(8, 3);
        bitsByCount.add(16, 4);
        bitsByCount.add(32, 5);
        bitsByCount.add(64, 6);
        bitsByCount.add(128, 7);
        bitsByCount.add(256, 8);

        countByBits = new IntDictionary();
        countByBits.add(1, 2);
        countByBits.add(2, 4);
        countByBits.add(3, 8);
        countByBits.add(4, 16);
        countByBits.add(5, 32);
        countByBits.add(6, 64);
        countByBits.add(7, 128);
        countByBits.add(8, 256);
    }

    private BitDepth() {
    }

    public static int bitsFor(IColorPalette palette) {
        // A null palette gives 0 bits; otherwise the palette's entry count must be one of the
        // listed powers of two, for example 16 entries giving 4 bits.
        return (palette != null) ? bitsByCount.getValue(palette.getEntriesCount()) : 0;
    }

    public static int entriesFor(int value) {
        // Inverse of bitsFor, for example 3 bits giving 8 entries.
        return countByBits.getValue(value);
    }
}
