/*
 * Static helpers that compare arrays element by element, search a sorted int range, and find a
 * byte sequence inside a byte array.
 */
package com.belvovio.signature.internal.paths;

public class ArrayHelper
{
	public static final byte[] EMPTY_BYTES = new byte[0];
	public static boolean bytesEqual(byte[] d1, byte[] d2)
	{
		if (d1.length != d2.length)
		{
			return false;
		}
		for (int i = 0; i < d1.length; i++)
		{
			if ((d1[i] & 0xFF) != (d2[i] & 0xFF))
			{
				return false;
			}
		}
		return true;
	}
	public static boolean intsEqual(int[] i1, int[] i2)
	{
		if (i1.length != i2.length)
		{
			return false;
		}
		for (int i = 0; i < i1.length; i++)
		{
			if (i1[i] != i2[i])
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Expects keys sorted ascending from index to index+length-1. It returns the position of a
	 * match, or else ~insertion point, which is negative. Example: keys {2,5,9} and value 6 give
	 * i=1 (5<6, so lo=2), then i=2 (9>6, so hi=1), and the result is ~2 = -3.
	 */
	public static int binarySearch(int[] keys, int index, int length, int value)
	{
		int lo = index;
		int hi = index + length - 1;
		while (lo <= hi)
		{
			int i = (lo + hi) >> 1;
			int v = keys[i];
			if (v == value)
			{
				return i;
			}
			if (v < value)
			{
				lo = i + 1;
			}
			else
			{
				hi = i - 1;
			}
		}
		return ~lo;
	}
	
	/**
	 * Both arrays must hold at least length bytes; a length of zero returns true.
	 */
	public static boolean bytesEqualPrefix(byte[] d1, byte[] d2, int length)
	{
		for (int i = 0; i < length; i++)
		{
			if ((d1[i] & 0xFF) != (d2[i] & 0xFF))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * The search end is clamped to data.length. An empty value matches at startIndex, and no match
	 * yields -1.
	 */
	public static int indexOfBytes(byte[] data, int startIndex, int length, byte[] value)
	{
		int dataEnd = startIndex + length;
		if (data.length < dataEnd)
		{
			dataEnd = data.length;
		}
		int searchEnd = dataEnd - value.length;
		for (int i = startIndex; i <= searchEnd; i++)
		{
			int j = 0;
			for (; j < value.length; j++)
			{
				if (data[i + j] != value[j])
				{
					break;
				}
			}
			if (j == value.length)
			{
				return i;
			}
		}
		return -1;
	}
}
