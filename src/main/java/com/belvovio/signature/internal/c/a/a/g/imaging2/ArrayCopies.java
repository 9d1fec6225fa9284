/*
 * Makes independent copies of primitive arrays, one method per element type. Each method allocates
 * a new array of the source's length and fills it with System.arraycopy, so later writes to either
 * array do not show in the other. A null source gives null, and an empty source gives a new empty
 * array.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

/**
 * Array copy operations.
 */
public final class ArrayCopies {
    /**
     * Example: copying {1, 2, 3} gives a distinct three-element array holding 1, 2, 3, never the
     * same reference as the input.
     */
    public static byte[] copyBytes(byte[] source) {
        byte[] destination = null;
        if (source != null) {
            destination = new byte[source.length];
            System.arraycopy(source, 0, destination, 0, source.length);
        }

        return destination;
    }

    public static short[] copyShorts(short[] source) {
        short[] destination = null;
        if (source != null) {
            destination = new short[source.length];
            System.arraycopy(source, 0, destination, 0, source.length);
        }

        return destination;
    }

    public static int[] copyInts(int[] source) {
        int[] destination = null;
        if (source != null) {
            destination = new int[source.length];
            System.arraycopy(source, 0, destination, 0, source.length);
        }

        return destination;
    }

    /**
     * Behaves exactly like copyInts: a new array of equal length, or null for null input.
     */
    public static int[] copyIntsAlt(int[] source) {
        int[] destination = null;
        if (source != null) {
            destination = new int[source.length];
            System.arraycopy(source, 0, destination, 0, source.length);
        }

        return destination;
    }

    public static long[] copyLongs(long[] source) {
        long[] destination = null;
        if (source != null) {
            destination = new long[source.length];
            System.arraycopy(source, 0, destination, 0, source.length);
        }

        return destination;
    }

    /**
     * Behaves exactly like copyBytes: a new array of equal length, or null for null input.
     */
    public static byte[] copyBytesAlt(byte[] source) {
        byte[] destination = null;
        if (source != null) {
            destination = new byte[source.length];
            System.arraycopy(source, 0, destination, 0, source.length);
        }

        return destination;
    }

    public static float[] copyFloats(float[] source) {
        float[] destination = null;
        if (source != null) {
            destination = new float[source.length];
            System.arraycopy(source, 0, destination, 0, source.length);
        }

        return destination;
    }

    public static double[] copyDoubles(double[] source) {
        double[] destination = null;
        if (source != null) {
            destination = new double[source.length];
            System.arraycopy(source, 0, destination, 0, source.length);
        }

        return destination;
    }
}
