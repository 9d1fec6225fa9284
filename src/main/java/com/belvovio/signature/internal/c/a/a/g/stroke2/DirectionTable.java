/*
 * Maps an index from 0 to 3 to a fixed integer through flipShifts; any other index throws
 * ArrayIndexOutOfBoundsException.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

public class DirectionTable {
    private static int[] forwardShifts = {1, 2, 3, 4};
    private static int[] reverseShifts = {0, 2, 1, 1};
    private static int[] mirrorShifts = {0, 2, 3, 1};
    private static int[] flipShifts = {0, 1, 3, 2};

    public static int lookupShift(int s) {
        return flipShifts[s];
    }
}
