/*
 * Sorted table of divisions + 1 boundaries spaced remainder apart from 0, with the last one
 * replaced by endValue; endValue 100, 4 divisions and remainder 30 give 0, 30, 60, 90, 100.
 * findIndex binary-searches for the last boundary not above value, so 45 gives 1, 90 gives 3,
 * anything below 0 gives 0 and anything above the end gives the last index.
 */
package com.belvovio.signature.internal.c.a.i.internal.rangeindex;

public class RangeIndex {

    private final int[] offsets;

    public RangeIndex(int endValue, int divisions, int remainder) {
        offsets = new int[divisions + 1];
        for (int i = 0; i < divisions; i++) {
            offsets[i + 1] = offsets[i] + remainder;
        }
        offsets[offsets.length - 1] = endValue;
    }

    public int size() {
        return offsets.length;
    }

    public int get(int index) {
        return offsets[index];
    }

    public int findIndex(int value) {
        int start = 0;
        int end = offsets.length;
        while (end - start > 1) {
            int mid = (start + end) >> 1;
            if (value == offsets[mid]) {
                start = mid;
                break;
            } else {
                if (value < offsets[mid]) {
                    end = mid;
                } else {
                    start = mid;
                }
            }
        }
        return start;
    }
}
