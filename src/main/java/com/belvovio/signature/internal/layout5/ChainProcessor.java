/*
 * Reads a table of values + 1 int offsets from a BaseReader, then passes each consecutive pair of
 * offsets to a ValueReader, in order, as the bounds of one value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ChainProcessor {
    private static boolean loaded = false;

    /**
     * Example: a 28-byte segment with 8 bytes of space per entry gives (28 - 4) / 12 = 2 values,
     * while a zero-size segment reads nothing.
     */
    static void processSegments(BaseReader bs, int segments, int space, ValueReader reader, final String itemName) throws Exception {
        if (segments == 0) return;
        // the value count is derived from the segment size and the per-entry space
        processValues(bs, (segments - 4)/(space + 4), reader);
    }

    static void processValues(BaseReader bs, int values, ValueReader reader) throws Exception {
        // The upper bound keeps (values + 1) * 4 from overflowing before the byte check.
        if (values < 0 || values >= Integer.MAX_VALUE / 4 || !ObjectUtil.canRead(bs, (values + 1) * 4)) {
            throw new IllegalStateException("Unexpected value count, chain is corrupted.");
        }

        int[] offsets = new int[values + 1];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = bs.readInt();
        }

        for (int i = 0; i < values; i++) {
                reader.readRange(bs, offsets[i], offsets[i + 1]);
        }
    }
}
