/*
 * Static helpers for byte and array work: finding a byte pattern, comparing byte runs within a
 * per-byte tolerance, resizing arrays through the allocator from AllocatorFactory, ceiling
 * division, cutting a string at its first NUL and drawing bounded random integers. The only shared
 * state is one SubtractiveRandom created when the class loads. The methods do not call one
 * another, so they can be used in any order.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.SubtractiveRandom;
import com.belvovio.signature.internal.array.UInt64;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.common.framework.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.common.framework.imaging.coreexceptions.IndexOutOFRangeException;
import com.belvovio.signature.internal.common.framework.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.common.framework.imaging.internal.random.RandomSource;

public final class ArrayUtils
{
    /**
     * Created once at class load, so every getInstance caller receives this same object and draws
     * from one shared sequence.
     */
    private static final SubtractiveRandom instance = new SubtractiveRandom();

    private ArrayUtils()
    {
    }

    public static SubtractiveRandom getInstance()
    {
        return instance;
    }

    /**
     * True only when NativeMemory reports the native size of ImageAttributes2 as exactly 8 bytes.
     */
    public static boolean hasEightByteSize()
    {
        return NativeMemory.sizeOfType(TypeHelper.typeOf(ImageAttributes2.class)) == 8L;
    }

    /**
     * "ab\0cd" becomes "ab". Because the test is len > 0, a string that starts with NUL comes back
     * unchanged, as does any string for which indexOf returns zero or less.
     */
    public static String trimAtNullChar(String str)
    {
        int len = StringFormatter.indexOf(str, '\0');
        if (len > 0)
        {
            return StringFormatter.substring(str, 0, len);
        }
        return str;
    }

    /**
     * Tries each start position from startIndex and compares it byte by byte against subCount
     * bytes of subArray, starting at subArrayStartIndex; the first full match is returned,
     * otherwise -1. Invalid arguments raise IndexOutOFRangeException before any scanning.
     */
    public static int indexOfSubarray(byte[] sourceArray, int startIndex, byte[] subArray, int subArrayStartIndex, int subCount)
    {
        if (sourceArray == null || sourceArray.length == 0)
        {
            throw new IndexOutOFRangeException("sourceArray - Argument can not be null or zero-length");
        }
        if (subArray == null || subArray.length == 0)
        {
            throw new IndexOutOFRangeException("subArray - Argument can not be null or zero-length");
        }
        if (subArrayStartIndex < 0 || subArrayStartIndex >= subArray.length)
        {
            throw new IndexOutOFRangeException("Subarray index must be between 0 and subArray.Length");
        }
        if (startIndex < 0 || startIndex >= sourceArray.length)
        {
            throw new IndexOutOFRangeException("Start index must be between 0 and sourceArray.Length");
        }
        if (subCount <= 0 || subCount > subArray.length - subArrayStartIndex)
        {
            throw new IndexOutOFRangeException("subArrayCountItems must be non negative and not greater than array length from subArrayStartIndex to end");
        }
        int sourceArrayLen = sourceArray.length;
        for (int i = startIndex; i < sourceArrayLen; i++)
        {
            int matchCount = 0;
            // The j < sourceArrayLen bound ends a comparison that runs off the source's end with
            // matchCount below subCount, so partial matches at the tail are rejected. Example:
            // source {1,2,3,2,3}, subArray {2,3} and startIndex 2 give 3.
            for (int j = i; matchCount < subCount && j < sourceArrayLen; matchCount++, j++)
            {
                if (sourceArray[j] != subArray[subArrayStartIndex + matchCount])
                {
                    break;
                }
            }
            if (matchCount == subCount)
            {
                return i;
            }
        }
        return -1;
    }

    public static boolean arraysEqual(byte[] a1, byte[] a2)
    {
        if (a1.length != a2.length)
            return false;

        int len = a1.length;
        for (int i = 0; i < len; i++)
        {
            if (a1[i] != a2[i])
                return false;
        }
        return true;
    }
    /**
     * Byte pairs are read unsigned through & 255, so 250 and 3 differ by 247 rather than 9. The
     * tolerance is inclusive, and the first pair beyond it returns false. Overrunning either
     * window raises FrameworkException before any byte is compared.
     */
    public static boolean matchesWithTolerance(ByteAccessor a1, int firstStartIndex, ByteAccessor a2, int secondStartIndex, int count, int tolerance)
    {
        if (firstStartIndex + count > a1.getLength())
        {
            throw new FrameworkException("Attempt to get data out of bounds of the first collection.");
        }
        if (secondStartIndex + count > a2.getLength())
        {
            throw new FrameworkException("Attempt to get data out of bounds of the second collection.");
        }
        for (int i = 0; i < count; i++)
        {
            int diff = Math.abs((a1.get(firstStartIndex + i) & 255) - (a2.get(secondStartIndex + i) & 255));
            if (diff > tolerance)
            {
                return false;
            }
        }
        return true;
    }
    public static boolean matchesWithToleranceBytes(byte[] a1, int firstStartIndex, byte[] a2, int secondStartIndex, int count, int tolerance)
    {
        if (firstStartIndex + count > a1.length)
        {
            throw new FrameworkException("Attempt to get data out of bounds of the first array.");
        }
        if (secondStartIndex + count > a2.length)
        {
            throw new FrameworkException("Attempt to get data out of bounds of the second array.");
        }
        for (int i = 0; i < count; i++)
        {
            int diff = MathUtils.abs((a1[firstStartIndex + i] & 255) - (a2[secondStartIndex + i] & 255));
            if (diff > tolerance)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the first min(old length, newSize) elements into a fresh array of the same component
     * type. Resizing five elements to three keeps three, and resizing to zero copies none; the
     * input array is not modified.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] resizeArray(T[] a, int newSize)
    {
        int len = a.length;
        T[] result = (T[]) AllocatorFactory.getAllocator(1).allocateArray(a.getClass().getComponentType(), newSize);
        int lenToCopy = MathUtils.min(len, newSize);
        if (lenToCopy > 0)
        {
            System.arraycopy(a, 0, result, 0, lenToCopy);
        }
        return result;
    }

    /**
     * Byte counterpart of resizeArray; the int and float versions below repeat the same prefix
     * copy.
     */
    public static byte[] resizeByteArray(byte[] a, int newSize)
    {
        int len = a.length;
        byte[] result = (byte[])AllocatorFactory.getAllocator(1).allocatePrimitiveArray(byte.class, newSize);
        int lenToCopy = MathUtils.min(len, newSize);
        if (lenToCopy > 0)
        {
            System.arraycopy(a, 0, result, 0, lenToCopy);
        }
        return result;

    }
    public static int[] resizeIntArray(int[] a, int newSize)
    {
        int len = a.length;
        int[] result = (int[])AllocatorFactory.getAllocator(1).allocatePrimitiveArray(int.class, newSize);
        int lenToCopy = MathUtils.min(len, newSize);
        if (lenToCopy > 0)
        {
            System.arraycopy(a, 0, result, 0, lenToCopy);
        }
        return result;
    }

    public static float[] resizeFloatArray(float[] a, int newSize)
    {
        int len = a.length;
        float[] result = (float[])AllocatorFactory.getAllocator(1).allocatePrimitiveArray(float.class, newSize);
        int lenToCopy = MathUtils.min(len, newSize);
        if (lenToCopy > 0)
        {
            System.arraycopy(a, 0, result, 0, lenToCopy);
        }
        return result;
    }

    /**
     * Ceiling division that never returns less than 1. A divisor of zero or below gives 1, as does
     * any value up to the divisor, including zero and negatives. Otherwise 10 over 4 leaves
     * remainder 2 and gives 3, while 8 over 4 gives 2.
     */
    public static long divideRoundUp(long value, int divisor)
    {
        return (divisor <= 0) ? 1 : (value > divisor) ? ((value % divisor != 0) ? (value / divisor) + 1 : value / divisor) : 1;
    }

    /**
     * Requires 0 <= min <= max and raises ArgumentException otherwise. When min equals max it
     * returns min without reading from rnd; otherwise it reads eight bytes from rnd as an unsigned
     * 64-bit value.
     */
    public static int nextRandomInt(int min, int max, RandomSource rnd)
    {
        if (max < min)
            throw new ArgumentException("max is less than min");

        if (min < 0)
            throw new ArgumentException("min and max must be positive integers");

        if (min == max)
            return min;

        byte[] buffer = new byte[8];
        rnd.nextBytes(buffer);

        // Scale a random unsigned 64-bit value into [min, max).
        return min + TypeHelper.toInt((new UInt64(BitConverter2.toUInt64(buffer, 0))).doubleValue() / (1.0 + TypeHelper.toDouble(-1L, 12)) * (max - min));
    }
}
