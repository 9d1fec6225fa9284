package com.belvovio.signature.internal.imaging.engine.core.codecs.utils;

/**
 * Class with helper methods for arrays
 */
public final class ArrayFiller {
    /**
     * Fill two-dimensional array with defined value.
     *
     * @param array Initial array
     * @param fill  Filling value
     */
    public static void fill(int[][] array, int fill) {
        int i, j;
        for (i = 0; i < array.length; i++) {
            // Every row is assumed to be as long as row 0; an empty outer array is left untouched.
            for (j = 0; j < array[0].length; j++) {
                array[i][j] = fill;

            }
        }
    }
}
