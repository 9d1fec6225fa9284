/*
 * Static helpers that set a run of elements in a byte, float or char array to one value, starting
 * at an index and stopping after the given count or at the array end, whichever comes first.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

public class ArrayFiller
{
    public static void fill(byte[] array, int startIndex, int count, byte value)
    {
        // The second bound keeps an overlong count from writing past the array.
        for(int j = startIndex; j < count+startIndex && j < array.length; j++)
        {
            array[j] = value;
        }
    }

    public static void fill(float[] array, int startIndex, int count, float value)
    {
        for(int j = startIndex; j < count+startIndex && j < array.length; j++)
        {
            array[j] = value;
        }
    }

    public  static void fill(char[] arr, int start, int limit, char value) {

        for (int i = start; i < limit + start && i < arr.length; i++) {
            arr[i] = value;
        }
    }
}
