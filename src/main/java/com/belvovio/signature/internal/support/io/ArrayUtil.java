/*
 * Static helpers for primitive arrays. They cover element-by-element equality checks and assertion
 * variants that throw InvalidOperationException on the first differing element or on a length
 * mismatch. Others render bytes as hex or floats as bracketed text, run a range-limited binary
 * search, fill a range, make truncating or zero-padded copies, and convert an ObjectList to int[].
 * Each method works alone and keeps no state.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.shared.lib.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.collections6.ObjectList;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;

public final class ArrayUtil
{
	/**
	 * Shared by every length check below; {0} receives the expected length and {1} the actual
	 * length.
	 */
	private static final String lengthMismatchMessage = "Array lengths are different: {0} and {1}.";

	private ArrayUtil()
	{
	}

	public static boolean areEqual(char[] x, char[] y)
	{
		// Lengths are compared first, so the loop can index y within x's bounds; a null argument
		// throws NullPointerException here.
		if (x.length != y.length)
			return false;

		for (int i = 0; i < x.length; i++)
		{
			if (x[i] != y[i])
				return false;
		}

		return true;
	}

	public static boolean areEqual(byte[] x, byte[] y)
	{
		if (x.length != y.length)
			return false;

		for (int i = 0; i < x.length; i++)
		{
			// Both sides are masked the same way to 0..255, so the result matches a plain byte
			// comparison.
			if ((x[i] & 0xFF) != (y[i] & 0xFF))
				return false;
		}

		return true;
	}

	public static boolean areEqual(int[] x, int[] y)
	{
		if (x.length != y.length)
			return false;

		for (int i = 0; i < x.length; i++)
		{
			if (x[i] != y[i])
				return false;
		}

		return true;
	}

	public static boolean areEqual(float[] x, float[] y)
	{
		if (x.length != y.length)
			return false;

		for (int i = 0; i < x.length; i++)
		{
			// Primitive float != means a NaN element never equals anything, and 0.0f equals -0.0f.
			if (x[i] != y[i])
				return false;
		}

		return true;
	}

	public static String toHex(byte[] data)
	{
		// A null array yields the literal text "Null" instead of an exception.
		return data == null ? "Null" : toHex(data, 0, data.length);
	}

	public static String toHex(byte[] data, int index, int count)
	{
		if (data == null)
			return "Null";

		TextBuilder2 s = new TextBuilder2();

		// Index and count are not checked against the array; count of zero or less gives an empty
		// string, and every byte, including the last, is followed by a space.
		while (count > 0)
		{
			s.appendFormat("{0:X2} ", new Object[] { data[index] });

			index++;
			count--;
		}

		return s.toString();
	}

	public static String floatArrayToString(float[] vs)
	{
		// Ten characters per element is only the starting capacity; the builder grows as needed.
		TextBuilder2 buffer = new TextBuilder2(vs.length * 10);

		buffer.append("[");
		// The flag puts ", " before every element except the first, giving "[a, b]"; an empty
		// array yields "[]".
		boolean first = true;

		for (float v : vs)
		{
			if (!first)
				buffer.append(", ");
			else
				first = false;

			buffer.append(v);
		}

		buffer.append("]");

		return buffer.toString();
	}

	/**
	 * Searches only array[arrayIndex .. arrayIndex+length-1], which must be sorted ascending;
	 * returns the index of a match (any one of duplicates), else the complement of the insertion
	 * point, always negative. Example: {1,3,5}, index 0, length 3, value 4: i=1 (3<4) sets lo=2,
	 * i=2 (5>4) sets hi=1, loop ends, returns ~2 = -3.
	 */
	public static int binarySearch(int[] array, int arrayIndex, int length, int value)
	{
		int lo = arrayIndex;
		int hi = arrayIndex + length - 1;

		while (lo <= hi)
		{
			int i = (lo + hi) >> 1;
			int c = array[i];

			if (c == value)
				return i;

			if (c < value)
				lo = i + 1;
			else
				hi = i - 1;
		}

		return ~lo;
	}

	/**
	 * A count of zero or less writes nothing; out-of-range positions throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void fill(byte[] array, byte value, int index, int count)
	{
		for (int i = 0; i < count; i++)
			array[index + i] = value;
	}

	/**
	 * Only the first size elements are compared, so both arrays need at least size elements; size
	 * 0 returns true.
	 */
	public static boolean areEqualUpTo(byte[] a1, byte[] a2, int size)
	{
		for (int i = 0; i < size; i++)
		{
			if ((a1[i]&0xff) != (a2[i]&0xff))
				return false;
		}

		return true;
	}

	/**
	 * The common prefix is checked before the lengths, so a value difference wins: {1,2} vs
	 * {1,3,4} reports position 1, while {1,2} vs {1,2,9} reports lengths 2 and 3.
	 */
	public static void assertEqual(char[] expected, char[] actual)
	{
		int minLen = MathUtils.min(expected.length, actual.length);

		for (int i = 0; i < minLen; i++)
		{
			if (expected[i] != actual[i])
			{
				// The chars are cast to int so the X2 format prints them as hex numbers.
				throw new InvalidOperationException(StringFormatter.format("Array values are different at position {0}, 0x{1:X2}, 0x{2:X2}.", new Object[] { i, (int)expected[i], (int)actual[i] }));
			}
		}

		if (expected.length != actual.length)
		{
			throw new InvalidOperationException(StringFormatter.format(lengthMismatchMessage, new Object[] { expected.length, actual.length }));
		}
	}

	public static void assertEqual(byte[] expected, byte[] actual)
	{
		int minLen = MathUtils.min(expected.length, actual.length);

		for (int i = 0; i < minLen; i++)
		{
			if ((expected[i] & 0xff) != (actual[i] & 0xff))
			{
				throw new InvalidOperationException(StringFormatter.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", new Object[] { i, expected[i], actual[i] }));
			}
		}

		if (expected.length != actual.length)
		{
			throw new InvalidOperationException(StringFormatter.format(lengthMismatchMessage, new Object[] { expected.length, actual.length }));
		}
	}

	public static void assertEqual(short[] expected, short[] actual)
	{
		int minLen = MathUtils.min(expected.length, actual.length);

		for (int i = 0; i < minLen; i++)
		{
			if (expected[i] != actual[i])
			{
				throw new InvalidOperationException(StringFormatter.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", new Object[] { i, expected[i], actual[i] }));
			}
		}

		if (expected.length != actual.length)
		{
			throw new InvalidOperationException(StringFormatter.format(lengthMismatchMessage, new Object[] { expected.length, actual.length }));
		}
	}

	public static void assertEqualWithinDelta(float[] expected, float[] actual, float delta)
	{
		int minLen = MathUtils.min(expected.length, actual.length);

		for (int i = 0; i < minLen; i++)
		{
			// The check is strictly greater than delta, so a difference exactly equal to delta
			// passes.
			if (Math.abs(expected[i] - actual[i]) > ((double)delta))
			{
				throw new InvalidOperationException(StringFormatter.format("Array values are different at position {0}: {1} vs. {2} with delta {3}.", new Object[] { i, expected[i], actual[i], delta }));
			}
		}

		if (expected.length != actual.length)
		{
			throw new InvalidOperationException(StringFormatter.format(lengthMismatchMessage, new Object[] { expected.length, actual.length }));
		}
	}

	/**
	 * Unlike assertEqual, only a length mismatch throws; each differing value goes to
	 * Debug2.writeMessage and the loop continues, so every differing position is reported.
	 */
	public static void checkEqualLogged(byte[] expected, byte[] actual)
	{
		if (expected.length != actual.length)
		{
			throw new InvalidOperationException(StringFormatter.format(lengthMismatchMessage, new Object[] { expected.length, actual.length }));
		}

		for (int i = 0; i < expected.length; i++)
		{
			if ((expected[i] & 0xff) != (actual[i] & 0xff))
			{
				Debug2.writeMessage(StringFormatter.format("Array values are different at position 0x{0:X2}, 0x{1:X2} 0x{2:X2}.", new Object[] { i, expected[i], actual[i] }));
			}
		}
	}

	public static byte[] copyOf(byte[] original, int newLength)
	{
		byte[] copy = new byte[newLength];
		// A shorter newLength truncates; a longer one leaves the tail zero, e.g. length 3 to 5
		// copies 3 bytes and leaves 2 zeros. A negative newLength throws
		// NegativeArraySizeException.
		System.arraycopy(original, 0, copy, 0, newLength > original.length ? original.length : newLength);
		return copy;
	}

	public static int[] toIntArray(ObjectList list)
	{
		int[] a = new int[list.size()];

		for (int i = 0; i < a.length; i++)
			a[i] = TypeHelper.convert(list.get(i), int.class);

		return a;
	}
}
