/*
 * Sets every cell of a two-dimensional int array to one value, row by row.
 */
package com.belvovio.signature.internal.c.a.s.internal.math;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Fills array's content with specified data
 */
public class MatrixFiller
{
    public static void fill(int[][] arr, int data)
    {
        for (int x = 0; x < SystemArray.createView(arr, 1, true).getLength(0); x++)
            for (int y = 0; y < arr[0].length; y++)
                arr[x][y] = data;
    }
}
