/*
 * Builds a fixed 9-by-9 int table the same way, filling rows 0 through 8 in order through the
 * post-incremented num.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.permutations;

class Permutation9Table
{
    static int[][] buildTable()
    {
        int num = 0;
        final int[][] array = new int[9][];
        array[num++] = new int[] { 2, 19, 55, 10, 46, 28, 64, 73, 1 };
        array[num++] = new int[] { 62, 17, 53, 35, 71, 8, 80, 44, 26 };
        array[num++] = new int[] { 49, 31, 67, 4, 76, 40, 22, 58, 13 };
        array[num++] = new int[] { 69, 6, 78, 42, 24, 60, 15, 51, 33 };
        array[num++] = new int[] { 74, 38, 20, 56, 11, 47, 29, 65, 37 };
        array[num++] = new int[] { 25, 61, 16, 52, 34, 70, 7, 79, 43 };
        array[num++] = new int[] { 12, 48, 30, 66, 63, 75, 39, 21, 57 };
        array[num++] = new int[] { 32, 68, 5, 77, 41, 23, 59, 14, 50 };
        array[num++] = new int[] { 0, 72, 36, 18, 54, 9, 45, 27, 3 };
        // A fresh table is returned on each call, so a caller can alter it without affecting other
        // callers.
        return array;
    }
}
