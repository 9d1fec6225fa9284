/*
 * Static helpers for byte and int arrays. They allocate arrays, copy ranges between two arrays at
 * given offsets through System.arraycopy, return arrays that are passed in, and hand a source and
 * destination pair to a callback supplied by the caller.
 */
package com.belvovio.signature.internal.c.a.i.internal.arrays;

public final class ArrayHelper
{
    public static byte[] allocateBytes(int len)
    {
        return new byte[len];
    }

    /**
     * Reads length bytes starting at offset in the input and writes them to the start of the
     * output. For example, offset 4 and length 3 copy input[4..6] into output[0..2].
     * System.arraycopy throws when either range runs past its array.
     */
    public static void copyBytesFrom(byte[] inputByteArray, byte[] outputByteArray, int offset, int length)
    {
        System.arraycopy(inputByteArray, offset, outputByteArray, 0, length);
    }

    /**
     * Mirror of copyBytesFrom: reads from the start of the input and writes at offset in the
     * output.
     */
    public static void copyBytesTo(byte[] inputByteArray, byte[] outputByteArray, int offset, int length)
    {
        System.arraycopy(inputByteArray, 0, outputByteArray, offset, length);
    }

    /**
     * Returns the same reference it was given, so the caller and the result share one array.
     */
    public static byte[] toBytes(byte[] value)
    {
        return value;
    }

    public static byte[] identityBytes(byte[] array)
    {
        return array;
    }

    public static void clearBytes(byte[] array)
    {
    }

    public static void copyBytesRange(byte[] source, int sourceOffset, byte[] destination, int destinationOffset, int length)
    {
        System.arraycopy(source, sourceOffset, destination, destinationOffset, length);
    }

    /**
     * All work is done by the action. The helper adds no size or null checks, so the action
     * decides how the destination is filled.
     */
    public static void transformBytes(byte[] source, byte[] destination, ByteArrayAction imageAction)
    {
        imageAction.apply(source, destination);
    }

    public static void transformInts(int[] source, int[] destination, IntArrayAction imageAction)
    {
        imageAction.apply(source, destination);
    }

    public interface ByteArrayAction
    {
        void apply(byte[] source, byte[] destination);
    }


    public interface IntArrayAction
    {
        void apply(int[] source, int[] destination);
    }

    private ArrayHelper()
    {

    }
}
