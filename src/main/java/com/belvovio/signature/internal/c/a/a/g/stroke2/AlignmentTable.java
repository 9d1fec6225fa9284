/*
 * Maps an index from 0 to 5 to a fixed integer through flipOffsets; any other index throws
 * ArrayIndexOutOfBoundsException.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

public class AlignmentTable {
    private static int[] forwardOffsets = {1, 2, 3, 4, 5, 6};
    private static int[] reverseOffsets = {0, 0, 1, 1, 2, 0};
    private static int[] mirrorOffsets = {0, -1, -1, 1, 2, 3};
    private static int[] flipOffsets = {0, 3, -1, 2, 1, -1};

    public static int lookupOffset(int p) {
        return flipOffsets[p];
    }
}
