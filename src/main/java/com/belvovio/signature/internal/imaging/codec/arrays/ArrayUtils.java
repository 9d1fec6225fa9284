package com.belvovio.signature.internal.imaging.codec.arrays;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Class with array utility.
 */
public final class ArrayUtils
{
    /**
     * Immutable byte array used to optimize empty byte arrays.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Immutable short array used to optimize empty short arrays.
     */
    public static final short[] EMPTY_SHORTS = new short[0];

    /**
     * Immutable int array used to optimize empty int arrays.
     */
    public static final int[] EMPTY_INTS = new int[0];

    /**
     * Immutable long array used to optimize empty long arrays.
     */
    public static final long[] EMPTY_LONGS = new long[0];

    /**
     * Immutable float array used to optimize empty float arrays.
     */
    public static final float[] EMPTY_FLOATS = new float[0];

    /**
     * Immutable double array used to optimize empty double arrays.
     */
    public static final double[] EMPTY_DOUBLES = new double[0];

    /**
     * Reverses order of bytes in array. Array can have length of any size. Array is processed "in place".
     *
     * @param array to reverse
     */
    public static void reverse(byte[] array)
    {
        // For odd lengths the middle element stays put. Length 5 gives middle 2 and swaps 0↔4,
        // then 1↔3.
        int middle = array.length / 2;
        int index2 = array.length - 1;

        for (int i = 0; i < middle; i++, index2--)
        {
            byte buffer = array[i];
            array[i] = array[index2];
            array[index2] = buffer;
        }
    }

    /**
     * Sorts values array by corresponded keys array (keys array should be equal to values array in
     * length). Sorting is granted to be stable.
     *
     * @param keys   keys array
     * @param values values array
     */
    public static void sortByKeys(int[] keys, int[] values)
    {
        // Null arrays and unequal lengths both throw ArrayIndexOutOfBoundsException, not a
        // null-argument error.
        if (keys != null && values != null && keys.length == values.length)
        {
            KeyValuePair[] pairs = new KeyValuePair[keys.length];
            for (int i = 0; i < keys.length; i++)
            {
                pairs[i] = new KeyValuePair(keys[i], values[i]);
            }
            // Arrays.sort on objects is a stable merge sort, so equal keys keep their original
            // value order.
            Arrays.sort(pairs, new Comparator()
            {
                public int compareKeys(KeyValuePair o1, KeyValuePair o2)
                {
                    return o1.key - o2.key;
                }

                public int compare(Object o1, Object o2)
                {
                    return this.compareKeys((KeyValuePair) o1, (KeyValuePair) o2);
                }
            });
            for (int i = 0; i < pairs.length; i++)
            {
                keys[i] = pairs[i].key;
                values[i] = pairs[i].value;
            }
        }
        else
            throw new ArrayIndexOutOfBoundsException("Keys and values must have the same length!");
    }

    /**
     * Binds each key to its value so both move together during the sort.
     */
    private static class KeyValuePair
    {
        int key;
        int value;

        KeyValuePair(int key, int value)
        {

            this.key = key;
            this.value = value;
        }
    }
}
