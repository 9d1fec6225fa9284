/*
 * Builds a 1408-byte table on the first getInstance call and keeps the resulting BufferState in a
 * static field, so later calls return that same object.
 */
package com.belvovio.signature.internal.c.a.s.internal.cache2;

import com.belvovio.signature.internal.c.a.s.internal.buffer.BufferState;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Lazy initialization; no multi-threading support / synchronization.
 */
public class LookupTableHolder {
    private static BufferState instance;

    public static BufferState getInstance() {
        BufferState result = instance;
        if (result == null) {
            result = instance = createBuffer();
        }
        return result;
    }

    private static BufferState createBuffer() {
        BufferState state = new BufferState();
        byte[] buffer = new byte[1408];
        // The offset is 256, so entries are addressed relative to index 256; absolute bytes 0 to
        // 255 keep the array's default of zero.
        int index = 256;
        state.setOffset(index);

        for (int i = 0; i <= 255; i++) {
            buffer[index + i] = (byte) i;
        }
        // index becomes 384, so i from 128 to 511 fills absolute indices 512 to 895 with 0xFF; for
        // example, offset plus 300 is index 556, which holds 0xFF.
        index += 128;
        for (int i = 128; i < 512; i++) {
            buffer[index + i] = (byte) 255;
        }

        SystemArray.clearRange(buffer, index + 512, 384);
        // Position 896 past index 384 is absolute 1280, so this loop writes 0 to 127 into indices
        // 1280 to 1407, the last 128 bytes of the array.
        for (int i = 0; i < 128; i++) {
            buffer[index + 896 + i] = (byte) i;
        }
        state.setData(buffer);
        return state;
    }
}
