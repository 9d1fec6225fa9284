/*
 * Holds two fixed maps between a count of values and the number of bits needed to index them, for
 * powers of two from 2 (1 bit) to 256 (8 bits), and offers one lookup in each direction.
 */
package com.belvovio.signature.internal.imaging.core.engine.internal.quantizer;

import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.collections2.Dictionary2;

/**
 * Tables for conversion between bit depth and number of values.
 */
/*package*/ class BitDepthTables {
    private static final Dictionary2<Integer, Integer> bitsByCount = new Dictionary2<Integer, Integer>();
    private static final Dictionary2<Integer, Integer> countByBits = new Dictionary2<Integer, Integer>();

    static {
        bitsByCount.add(2, 1);
        bitsByCount.add(4, 2);
        bitsByCount.add(8, 3);
        bitsByCount.add(16, 4);
        bitsByCount.add(32, 5);
        bitsByCount.add(64, 6);
        bitsByCount.add(128, 7);
        bitsByCount.add(256, 8);
    }

    static {
        countByBits.add(1, 2);
        countByBits.add(2, 4);
        countByBits.add(3, 8);
        countByBits.add(4, 16);
        countByBits.add(5, 32);
        countByBits.add(6, 64);
        countByBits.add(7, 128);
        countByBits.add(8, 256);
    }

    public static int bitsForPalette(TileData palette) {
        if (palette != null) {
            // The palette's width is used as its value count, so a width of 16 gives 4 bits; a
            // null palette gives 0.
            return bitsByCount.get(palette.getWidth());
        }
        return 0;
    }

    public static int countForBits(int bits) {
        // Only bit counts 1 to 8 have entries; for example, 5 gives 32.
        return countByBits.get(bits);
    }
}
