/*
 * Makes independent copies of primitive arrays for each element type: byte, short, int, long,
 * float and double. Every method allocates a new array of the source length and fills it with
 * System.arraycopy, so writes to the copy never reach the source. A null argument yields null, and
 * an empty array yields a new empty array.
 */
package com.belvovio.signature.internal.pixels2;

public class ArrayCopy
{
    public static byte[] cloneBytes(byte[] array)
    {
        // The result stays null when the input is null, so a caller can pass an optional array
        // through without its own null check.
        byte[] result = null;
        if (array != null) {
            result = new byte[array.length];
            // A full-length copy from index 0, so the result has the same length and element order
            // as the source.
            System.arraycopy(array, 0, result, 0, array.length);
        }
        return result;
    }

    public static short[] cloneShorts(short[] array) {
        short[] result = null;
        if (array != null) {
            result = new short[array.length];
            System.arraycopy(array, 0, result, 0, array.length);
        }
        return result;
    }

    public static int[] cloneInts(int[] array) {
        int[] result = null;
        if (array != null) {
            result = new int[array.length];
            System.arraycopy(array, 0, result, 0, array.length);
        }
        return result;
    }

    /**
     * Has the same body as cloneInts and returns a fresh int copy, or null for null input.
     */
    public static int[] cloneIntsCopy(int[] array)
    {
        int[] result = null;
        if (array != null) {
            result = new int[array.length];
            System.arraycopy(array, 0, result, 0, array.length);
        }
        return result;
    }

    public static long[] cloneLongs(long[] array)
    {
        long[] result = null;
        if (array != null) {
            result = new long[array.length];
            System.arraycopy(array, 0, result, 0, array.length);
        }
        return result;
    }

    /**
     * Has the same body as cloneBytes, so either one produces the same byte copy.
     */
    public static byte[] cloneBytesCopy(byte[] array)
    {
        byte[] result = null;
        if (array != null) {
            result = new byte[array.length];
            System.arraycopy(array, 0, result, 0, array.length);
        }
        return result;
    }

    /**
     * Copies float elements as they are, with no rounding or conversion.
     */
    public static float[] cloneFloats(float[] array)
    {
        float[] result = null;
        if (array != null) {
            result = new float[array.length];
            System.arraycopy(array, 0, result, 0, array.length);
        }
        return result;
    }

    public static double[] cloneDoubles(double[] array) {
        double[] result = null;
        if (array != null) {
            result = new double[array.length];
            System.arraycopy(array, 0, result, 0, array.length);
        }
        return result;
    }
}
