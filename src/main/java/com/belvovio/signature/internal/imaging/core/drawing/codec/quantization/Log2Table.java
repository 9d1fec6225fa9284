/*
 * Converts between bit depths 1 through 8 and power-of-two color counts 2 through 256, using one
 * fixed lookup map for each direction.
 */
package com.belvovio.signature.internal.imaging.core.drawing.codec.quantization;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.imaging.core.drawing.codec.collections.IntValueMap;

public final class Log2Table {
    /**
     * Keyed by color count and valued by bit depth, e.g. 16 maps to 4.
     */
    private static final IntValueMap log2Small = new IntValueMap();

    static {
        log2Small.put(2, 1);
        log2Small.put(4, 2);
        log2Small.put(8, 3);
        log2Small.put(16, 4);
        log2Small.put(32, 5);
        log2Small.put(64, 6);
        log2Small.put(128, 7);
        log2Small.put(256, 8);
    }

    /**
     * Keyed by bit depth and valued by color count, the inverse of log2Small.
     */
    private static final IntValueMap log2Large = new IntValueMap();

    static {
        // Bit depth to color count
        log2Large.put(1, 2);

        log2Large.put(2, 4);
        log2Large.put(3, 8);
        log2Large.put(4, 16);

        log2Large.put(5, 32);
        log2Large.put(6, 64);
        log2Large.put(7, 128);
        log2Large.put(8, 256);
    }

    /**
     * A null palette yields 0; otherwise the entry count is looked up, so a 256-entry palette
     * yields 8.
     */
    public static int bitsForPalette(Palette p) {
        if (p != null) {
            // Convert the number of entries to bit depth
            int ncolors = p.getEntriesCount();
            return log2Small.get(ncolors);
        }

        // No palette
        return 0;
    }

    /**
     * Returns the color count for bit depth x, 2 to the power x, so 3 gives 8.
     */
    public static int log2(int x) {
        return log2Large.get(x);
    }
}
