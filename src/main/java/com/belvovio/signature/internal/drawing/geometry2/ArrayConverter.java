/*
 * Converts primitive arrays element by element among int, byte, float and double, optionally
 * writing into a destination array the caller supplies. Every method behaves the same way at the
 * edges. A null source gives null. An empty source gives a new empty array and ignores the
 * destination. Otherwise the method fills the destination if one is given, or a new array of the
 * source's length, and returns it.
 */
package com.belvovio.signature.internal.drawing.geometry2;

/**
 * Helper to convert between primitive array types.
 */
public final class ArrayConverter {

    /**
     * The byte cast keeps only the low 8 bits of each int: 300 (0x12C) becomes 44, and 255 becomes
     * -1.
     */
    public static byte[] intsToBytes(final int[] array, final byte[] bytes) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return new byte[0];
        }
        // A supplied destination must be at least as long as the source, or the loop throws
        // ArrayIndexOutOfBoundsException. If it is longer, its extra tail elements are left as
        // they were.
        final byte[] result = (bytes == null) ? new byte[array.length] : bytes;
        for (int i = 0; i < array.length; i++) {
            result[i] = (byte) array[i];
        }
        return result;
    }

    /**
     * Ints whose magnitude is above 2^24 can lose precision as floats: 16777217 becomes
     * 16777216.0f.
     */
    public static float[] intsToFloats(final int[] array, final float[] floats) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return new float[0];
        }
        final float[] result = (floats == null) ? new float[array.length] : floats;
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    /**
     * Each double is rounded to the nearest float, and values outside the float range become
     * infinity.
     */
    public static float[] doublesToFloats(final double[] array, final float[] floats) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return new float[0];
        }
        final float[] result = (floats == null) ? new float[array.length] : floats;
        for (int i = 0; i < array.length; i++) {
            result[i] = (float) array[i];
        }
        return result;
    }

    public static double[] floatsToDoubles(final float[] array, final double[] doubles) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return new double[0];
        }
        final double[] result = (doubles == null) ? new double[array.length] : doubles;
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static double[] intsToDoubles(final int[] array, final double[] doubles) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return new double[0];
        }
        final double[] result = (doubles == null) ? new double[array.length] : doubles;
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    /**
     * The int cast truncates toward zero, so 2.7f gives 2 and -2.7f gives -2. NaN gives 0, and
     * values out of range clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
     */
    public static int[] floatsToInts(final float[] array, final int[] ints) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return new int[0];
        }
        final int[] result = (ints == null) ? new int[array.length] : ints;
        for (int i = 0; i < array.length; i++) {
            result[i] = (int) array[i];
        }
        return result;
    }

    /**
     * Uses the same truncation and clamping as floatsToInts, applied to double input.
     */
    public static int[] doublesToInts(final double[] array, final int[] ints) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return new int[0];
        }
        final int[] result = (ints == null) ? new int[array.length] : ints;
        for (int i = 0; i < array.length; i++) {
            result[i] = (int) array[i];
        }
        return result;
    }
}
