package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.collections6.BitReader;

/**
 * Utility for allocating nested arrays.
 */
public final class JpegArrays
{
    /**
     * Allocates the jagged arrays and their companion objects.
     *
     * @param tableCount Number of entries to allocate.
     * @param sizes      Size of each entry.
     * @param lengths    Receives the allocated short arrays.
     * @param values     Receives the allocated objects.
     */
    public static void allocateTables(int tableCount, int sizes, short[][][][] lengths, BitReader[][] values) {
        lengths[0] = new short[tableCount][][];
        values[0] = new BitReader[tableCount];


        for (int i = 0; i < tableCount; i++) {
            lengths[0][i] = new short[sizes][];
            values[0][i] = new BitReader(sizes);
        }
    }

    private JpegArrays() {
    }
}
