/*
 * Reads 32-bit integers from the stream, either a single value or a counted run collected into an
 * int array.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;

import java.util.Arrays;

public class ReaderUtils {
    /**
     * Caps the first allocation, so a large count taken from the file does not allocate its full
     * size before any value is read.
     */
    private static final int INITIAL_CAPACITY = 1024;

    public static int readInt(BinaryReader reader) {
        return reader.readInt32();
    }

    public static int[] readInts(int count, BinaryReader reader) {
        if (count < 0)
            throw new MetafileException("Invalid element count.");
        // The array doubles as needed but never past count. For a count of 3000 it starts at 1024,
        // grows to 2048, then to 3000, so the final length always equals count.
        int[] result = new int[Math.min(count, INITIAL_CAPACITY)];
        for (int i = 0; i < count; i++) {
            if (i == result.length) {
                // Long arithmetic keeps the doubling from overflowing int before the minimum with
                // count is taken.
                result = Arrays.copyOf(result, (int) Math.min((long) count, (long) result.length * 2));
            }
            result[i] = reader.readInt32();
        }
        return result;
    }
}
