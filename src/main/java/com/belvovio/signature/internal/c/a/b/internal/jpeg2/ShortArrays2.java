/*
 * Static helpers for 64-entry short tables: packing and unpacking tables whose non-zero entries
 * sit only at every 8th index, trimming trailing zeros, and zero-padding to a fixed length. The
 * packing methods return their array through slot 0 of a caller-supplied array and report success
 * as a boolean. A null input throws ArgumentNullException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;

public class ShortArrays2
{

	// Packs a 64-entry table whose only non-zero values are at every 8th index into 8 values.
	public static boolean compressDiagonal(short[] data, short[][] packedData)
	{
		final int Count = 64;

		// Slot 0 is cleared before any check, so a false return or an exception leaves null there
		// rather than an earlier value.
		packedData[0] = null;

		if (data == null)
		{
			throw new ArgumentNullException2("data");
		}

		if (data.length != Count)
		{
			return false;
		}

		packedData[0] = new short[8];
		// Indices 0, 8, 16, ..., 56 fill packed slots 0 to 7. Any non-zero value at another index
		// makes the method return false, leaving a partly filled packed array in slot 0.
		for (int i = 0; i < Count; i++)
		{
			if (i % 8 == 0)
			{
				packedData[0][i / 8] = data[i];
			}
			else if (data[i] != 0)
			{
				return false;
			}
		}

		return true;
	}

	public static boolean spreadDiagonal(short[] packedData, short[][] unpackedData)
	{
		final int count = 64;

		unpackedData[0] = null;

		if (packedData == null)
		{
			throw new ArgumentNullException2("packedData");
		}

		if (packedData.length != 8)
		{
			return false;
		}

		// Only indices 0, 8, ..., 56 are written; every other entry keeps the zero default.
		unpackedData[0] = new short[count];

		for (int i = 0; i < 8; i++)
		{
			unpackedData[0][i * 8] = packedData[i];
		}

		return true;
	}

	public static short[] trimTrailingZeros(short[] data)
	{
		if (data == null)
		{
			throw new ArgumentNullException2("data");
		}

		short[] result = new short[0];

		if (data.length >= 2)
		{
			int zeroesCount = 0;
			// The loop stops at index 0, so at least one element is always kept. For example, {5,
			// 0, 0} gives {5} and {0, 0} gives {0}. An empty input returns an empty array.
			for (int i = data.length - 1; i != 0 && data[i] == 0; i--)
			{
				zeroesCount++;
			}

			int len = data.length - zeroesCount;
			result = new short[len];
			System.arraycopy(data, 0, result, 0, len);
		}
		else if (data.length == 1)
		{
			result = new short[1];
			result[0] = data[0];
		}

		return result;
	}

	public static short[] padToLength(short[] data, int length)
	{
		if (data == null)
		{
			throw new ArgumentNullException2("data");
		}

		// The method only lengthens an array; a longer input throws ParseException2.
		if (data.length > length)
		{
			throw new ParseException2("Data length is greater than unpacked length");
		}

		// The new array is zero-filled, so positions past data.length stay zero.
		short[] result = new short[length];
		System.arraycopy(data, 0, result, 0, data.length);

		return result;
	}

}
