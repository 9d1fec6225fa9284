/*
 * Binary search over an ascending int array slice; returns the key's index, or the complement of
 * its insertion point.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

public final class IntBinarySearch {
    public static int binarySearch(int[] keys, int index, int length, int key) {
        int low = index;
        int high = index + length - 1;

        while (low <= high) {
            int mid = (low + high) >> 1;
            int midVal = keys[mid];

            if (midVal == key) return mid;
            else if (midVal < key) low = mid + 1;
            else high = mid - 1;
        }

        // Keys {1,3,5}, key 4: low ends at 2, giving -3.
        return ~low;
    }
}
