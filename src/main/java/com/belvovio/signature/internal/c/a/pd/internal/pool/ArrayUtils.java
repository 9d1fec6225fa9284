/*
 * Static helpers for primitive and string arrays: element-wise equality tests, assertions that
 * throw InvalidOperationException2 on a mismatch, hex and bracketed text dumps, a binary search
 * over part of an array, byte fill and resize, and unboxing of an IGenericList of Integer. The
 * methods share no state beyond the constant EMPTY_BYTES, so they can be called in any order. Only
 * the hex dumps check their array argument for null; the other methods do not.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ArrayUtils
{

    /**
     * Shared zero-length array; with no elements it cannot be altered, so one instance can serve
     * every caller.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Returns false as soon as the lengths differ, otherwise compares position by position; two
     * empty arrays are equal.
     */
    public static boolean arrayEquals(char[] array1, char[] array2)
    {
        if (array1.length != array2.length)
            return false;
        for (int i = 0; i < array1.length; i++)
        {
            if (array1[i] != array2[i])
                return false;
        }

        return true;
    }

    public static boolean arrayEquals(byte[] array1, byte[] array2)
    {
        if (array1.length != array2.length)
            return false;
        for (int i = 0; i < array1.length; i++)
        {
            // Masking both sides to 0..255 compares unsigned values, which gives the same answer
            // as comparing the signed bytes directly.
            if ((array1[i] & 0xFF) != (array2[i] & 0xFF))
                return false;
        }

        return true;
    }

    public static boolean arrayEquals(int[] array1, int[] array2)
    {
        if (array1.length != array2.length)
            return false;
        for (int i = 0; i < array1.length; i++)
        {
            if (array1[i] != array2[i])
                return false;
        }

        return true;
    }

    public static boolean arrayEquals(float[] array1, float[] array2)
    {
        if (array1.length != array2.length)
            return false;
        for (int i = 0; i < array1.length; i++)
        {
            // Plain != means a NaN element never matches, not even itself, while 0.0f and -0.0f
            // count as equal.
            if (array1[i] != array2[i])
                return false;
        }

        return true;
    }

    public static boolean arrayEquals(String[] array1, String[] array2)
    {
        if (array1.length != array2.length)
            return false;
        for (int i = 0; i < array1.length; i++)
        {
            // Each pair is compared through StringHelper.equals rather than by reference.
            if (!StringHelper.equals(array1[i], array2[i]))
                return false;
        }

        return true;
    }

    public static String toHexString(byte[] buffer)
    {
        // A null buffer yields the literal text Null instead of throwing.
        return buffer == null ? "Null" : toHexString(buffer, 0, buffer.length);
    }

    public static String toHexString(byte[] buffer, int offset, int count)
    {
        if (buffer == null)
            return "Null";

        TextBuilder2 out = new TextBuilder2();
        // Counts down count times while offset walks forward, so bytes offset..offset+count-1 are
        // written, each as two hex digits plus a space. For example {0x01, 0x23} gives "01 23 "
        // with a trailing space, and a count of 0 gives an empty string.
        for (int i = count; i > 0; i--)
        {
            out.appendFormat("{0:X2} ", buffer[offset++]);
        }

        return out.toString();
    }

    public static String toString(float[] array)
    {
        // Ten characters per element is only the starting capacity, and the builder grows past it.
        // Elements are joined by a comma and a space, and an empty array gives [].
        TextBuilder2 strBuf = new TextBuilder2(array.length * 10);
        strBuf.append("[");
        boolean first = true;
        for (float val : array)
        {
            if (!first)
                strBuf.append(", ");
            else
                first = false;

            strBuf.append(val);
        }
        strBuf.append("]");

        return strBuf.toString();
    }

    /**
     * Searches the slice array[startIndex .. startIndex+length-1], which must be sorted ascending.
     * On a hit it returns that index, which may be any one of several equal keys; otherwise it
     * returns the bitwise complement of the insertion point. Example over {1,3,5} with key 4:
     * lo=0, hi=2 probes index 1 (3<4, so lo=2), then index 2 (5>4, so hi=1); the loop ends and ~2
     * = -3 is returned, so a caller inserts a negative result r at ~r. A length of 0 returns
     * ~startIndex.
     */
    public static int binarySearch(int[] array, int startIndex, int length, int key)
    {
        int lo = startIndex;
        int hi = startIndex + length - 1;

        while (lo <= hi)
        {
            int i = (lo + hi) >> 1;
            int midVal = array[i];

            if (midVal == key)
                return i;
            else if (midVal < key)
                lo = i + 1;
            else
                hi = i - 1;

        }
        return ~lo;
    }

    /**
     * Writes value into count slots starting at startIndex, with no bounds checks beyond the
     * array's own; a count of zero or less writes nothing.
     */
    public static void fill(byte[] buffer, byte value, int startIndex, int count)
    {
        for (int i = 0; i < count; i++)
        {
            buffer[i + startIndex] = value;
        }
    }

    /**
     * Compares only the first count bytes and ignores the lengths, so both arrays must hold at
     * least count elements or an ArrayIndexOutOfBoundsException is thrown; a count of 0 returns
     * true.
     */
    public static boolean arrayEquals(byte[] array1, byte[] array2, int count)
    {
        {
            for (int i = 0; i < count; i++)
            {
                if ((array1[i] & 0xFF) != (array2[i] & 0xFF))
                    return false;
            }

            return true;
        }
    }

    public static void assertArrayEquals(char[] array1, char[] array2)
    {
        // The shared prefix is scanned first, so a value difference is reported ahead of a length
        // difference; the length check throws only when that prefix matches.
        int len = MathHelper.min(array1.length, array2.length);

        for (int i = 0; i < len; i++)
        {
            if (array1[i] != array2[i])
                throw new InvalidOperationException2(StringHelper.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", i, array1[i], array2[i]));
        }

        if (array1.length != array2.length)
            throw new InvalidOperationException2(StringHelper.format("Array lengths are different: {0} and {1}.", array1.length, array2.length));
    }

    public static void assertArrayEquals(byte[] array1, byte[] array2)
    {
        int len = MathHelper.min(array1.length, array2.length);

        for (int i = 0; i < len; i++)
        {
            if ((array1[i] & 0xFF) != (array2[i] & 0xFF))
                throw new InvalidOperationException2(StringHelper.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", i, array1[i], array2[i]));
        }

        if (array1.length != array2.length)
            throw new InvalidOperationException2(StringHelper.format("Array lengths are different: {0} and {1}.", array1.length, array2.length));
    }

    public static void assertArrayEquals(short[] array1, short[] array2)
    {
        int len = MathHelper.min(array1.length, array2.length);

        for (int i = 0; i < len; i++)
        {
            if (array1[i] != array2[i])
                throw new InvalidOperationException2(StringHelper.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", i, array1[i], array2[i]));
        }

        if (array1.length != array2.length)
            throw new InvalidOperationException2(StringHelper.format("Array lengths are different: {0} and {1}.", array1.length, array2.length));
    }


    public static void assertArrayEquals(float[] array1, float[] array2, float delta)
    {
        int len = MathHelper.min(array1.length, array2.length);

        for (int i = 0; i < len; i++)
        {
            // An element passes when its absolute difference is at most delta. With delta 0.01,
            // 1.000 against 1.005 passes, while 1.000 against 1.02 throws.
            if (Math.abs(array1[i] - array2[i]) > delta)
                throw new InvalidOperationException2(StringHelper.format("Array values are different at position {0}: {1} vs. {2} with delta {3}.", i, array1[i], array2[i], delta));
        }

        if (array1.length != array2.length)
            throw new InvalidOperationException2(StringHelper.format("Array lengths are different: {0} and {1}.", array1.length, array2.length));
    }

    public static void assertArrayEqualsLogged(byte[] array1, byte[] array2)
    {
        // Unlike assertArrayEquals, only a length mismatch throws here, and it is checked before
        // any values are compared.
        if (array1.length != array2.length)
            throw new InvalidOperationException2(StringHelper.format("Array lengths are different: {0} and {1}.", array1.length, array2.length));

        for (int i = 0; i < array1.length; i++)
        {
            // A value mismatch is logged through Debug2 and the loop carries on, so every
            // differing position is reported and the method then returns normally.
            if ((array1[i] & 0xFF) != (array2[i] & 0xFF))
                Debug2.logMessage(StringHelper.format("Array values are different at position 0x{0:X2}, 0x{1:X2} 0x{2:X2}.", i, array1[i], array2[i]));
        }
    }

    public static byte[] resizeBytes(byte[] buffer, int newSize)
    {
        // Always allocates a new array, even when newSize equals the current length; a negative
        // newSize throws NegativeArraySizeException.
        byte[] tmp = new byte[newSize];

        // Copies min(newSize, buffer.length) bytes from the start. A 5-byte buffer resized to 3
        // keeps its first 3 bytes, and resized to 8 keeps all 5 bytes followed by 3 zero bytes.
        int len = newSize;
        if (len > buffer.length)
            len = buffer.length;

        ArrayHelper.copy(ArrayHelper.wrap(buffer), ArrayHelper.wrap(tmp), len);

        return tmp;
    }

    public static int[] toIntArray(IGenericList<Integer> vals)
    {
        int[] tmp = new int[vals.size()];
        for (int i = 0; i < tmp.length; i++)
        {
            // Auto-unboxing means a null element throws NullPointerException.
            tmp[i] = vals.get_Item(i);
        }

        return tmp;
    }
}
