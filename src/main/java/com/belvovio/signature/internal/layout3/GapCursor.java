/*
 * Scans offsets for the first one lying past a moving origin; index only moves forward, so offsets
 * skipped once stay skipped after advance.
 */
package com.belvovio.signature.internal.layout3;

public class GapCursor {
    private int index;
    private int origin;
    private int[] offsets;

    /**
     * Returns that offset's distance from origin, e.g. offsets {3, 8} with origin 5 gives 3;
     * returns -1 once offsets run out.
     */
    public final int nextGap() {
        while (index < offsets.length) {
            if (offsets[index] > origin) {
                return (offsets[index] - origin);
            }
            index++;
        }

        return -1;
    }

    public final boolean hasMoreGaps() {
        while (index < offsets.length) {
            if (offsets[index] > origin) {
                return true;
            }
            index++;
        }

        return false;
    }

    public final void advance(int length) {
        origin += length;
    }

}
