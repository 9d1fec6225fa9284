package com.belvovio.signature.internal.c.a.i.internal.tiffio;

/**
 * Table of run start offsets with a search from a location to its run.
 */
public class RunTable {
    private final int[] offsets;

    /**
     * Offsets step by runLength from 0, then the last slot is set to lastRun. Example: lastRun 20,
     * totalCount 3, runLength 8 gives {0, 8, 16, 20}, and getCount returns totalCount + 1.
     */
    public RunTable(int lastRun, int totalCount, int runLength)
    {
        offsets = new int[totalCount + 1];
        for (int i = 0; i < totalCount; i++) {
            offsets[i + 1]  = offsets[i] + runLength;
        }
        offsets[offsets.length - 1] = lastRun;
    }

    public int getCount() {
        return offsets.length;
    }

    public int getOffset(int index) {
        return offsets[index];
    }

    /**
     * Returns the index of the run holding location. With {0, 8, 16, 20}, 17 gives 2, 20 or more
     * gives 3, and locations below 0 give 0.
     */
    public int findIndex(int location)
    {
        // Binary search for the last offset not greater than the location.
        int high = offsets.length, low = 0;
        while (high - low > 1) {
            final int mid = (high + low) >> 1;
            if (location == offsets[mid]) {
                low = mid;
                break;
            }
            if (location < offsets[mid]) {
                high = mid;
            } else {
                low = mid;
            }
        }
        return low;
    }
}
