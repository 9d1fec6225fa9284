/*
 * Assigns one value to the elements of int and double arrays through static methods, and the
 * private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.helpers;

import java.util.Arrays;

/// <summary>
/// Utility class to assist with filling arrays.
/// </summary>
public final class ArrayFiller
{
    // Ctors
    private ArrayFiller()
    {
    }

    // Statics
    public static void fill(final int[][] array, final int value)
    {
        for(int i = 0; i < array.length; i++)
        {
            // Each row is filled up to the length of row 0, so every row must be at least that
            // long. An empty outer array ends the loop before row 0 is read.
            for(int j = 0; j < array[0].length; j++)
            {
                array[i][j] = value;
            }
        }
    }

    public static void fill(final double[][] array, final double value)
    {
        for(int i = 0, length = array.length; i < length; i++)
        {
            for(int j = 0; j < array[0].length; j++)
            {
                array[i][j] = value;
            }
        }
    }

    public static void fill(double[] array, double value){
        Arrays.fill(array, value);
    }
}
