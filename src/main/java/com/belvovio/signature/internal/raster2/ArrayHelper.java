/*
 * Static helpers for raster code: element-by-element equality for byte, float and color arrays
 * where null counts as empty, argument checks for a DotNetArray range that throw the library's
 * argument exceptions, and null-preserving copies of primitive arrays. The checks in
 * checkRangeNamed run in a fixed order, so a null array is reported before a bad count, and a bad
 * count before a bad offset.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

public class ArrayHelper
{

	public static boolean equalBytes(byte[] array1, byte[] array2)
	{
		// Null is read as length 0, so null and an empty array compare equal, and null against a
		// non-empty array is false by the length check.
		final int array1Length = array1 == null ? 0 : array1.length;
		final int array2Length = array2 == null ? 0 : array2.length;

		if (array1Length != array2Length)
		{
			return false;
		}

		if (array1Length > 0)
		{
			for (int i = 0; i < array1.length; i++)
			{
				if (array1[i] != array2[i])
				{
					return false;
				}
			}
		}

		return true;
	}

	public static boolean equalFloats(float[] array1, float[] array2)
	{
		final int array1Length = array1 == null ? 0 : array1.length;
		final int array2Length = array2 == null ? 0 : array2.length;

		if (array1Length != array2Length)
		{
			return false;
		}

		if (array1Length > 0)
		{
			for (int i = 0; i < array1.length; i++)
			{
				// Uses ==, so a NaN element never equals itself and makes the arrays unequal,
				// while 0.0f and -0.0f compare equal.
				if (array1[i] != array2[i])
				{
					return false;
				}
			}
		}

		return true;
	}

	public static boolean equalItems(DrawingColor[] array1, DrawingColor[] array2)
	{
		int count1 = array1 == null ? 0 : array1.length;
		int count2 = array2 == null ? 0 : array2.length;

		if (count1 != count2)
		{
			return false;
		}

		if (count1 > 0)
		{
			for (int i = 0; i < array1.length; i++)
			{
				// Each pair is compared with DrawingColor.valuesEqual rather than by reference.
				if (!DrawingColor.valuesEqual(array1[i], array2[i]))
				{
					return false;
				}
			}
		}

		return true;
	}

	public static void checkRange(DotNetArray array, int offset, int count)
	{
		// Delegates with default parameter names, which appear in any exception thrown.
		checkRangeNamed(array, offset, count, "array", "offset", "count");
	}

	public static void checkRangeNamed(DotNetArray array, int offset, int count, String arrayParam, String offsetParam, String countParam)
	{
		checkNotNull(array, arrayParam);
		checkNonNegative(count, countParam);
		checkNonNegative(offset, offsetParam);

		// An offset equal to the length is accepted only when it is 0, so offset 0 with count 0
		// passes on an empty array, while offset 10 on a length-10 array throws even with count 0.
		if (array.getLength() <= offset && offset != 0)
		{
			throw new ArgumentOutOfRangeException2(offsetParam, "The specified starting offset lies outside of the array bounds.");
		}

		// For length 10 and offset 4, count 6 passes since 10 < 10 is false; count 7 throws,
		// naming the count parameter.
		if (array.getLength() < offset + count)
		{
			throw new ArgumentOutOfRangeException2(countParam, "The specified ending offset lies outside of the array bounds.");
		}
	}

	public static void checkNonNegative(int value, String argument)
	{
		if (value < 0)
		{
			throw new ArgumentOutOfRangeException2(argument, "Non-negative number required.");
		}
	}

	public static void checkNonNegativeLong(long value, String argument)
	{
		if (value < 0)
		{
			throw new ArgumentOutOfRangeException2(argument, "Non-negative number required.");
		}
	}

	public static void checkNotNull(DotNetArray array, String argument)
	{
		if (array == null)
		{
			throw new ArgumentNullException2(argument);
		}
	}

	public static byte[] copyBytes(byte[] bytes)
	{
		// Null in gives null out; otherwise a new array of the same length with every element
		// copied, so writes to the copy do not reach the source.
		byte[] result = null;

		if (bytes != null)
		{
			result = new byte[bytes.length];
			System.arraycopy(bytes, 0, result, 0, bytes.length);
		}
		return result;
	}

	public static short[] copyShorts(short[] shorts)
	{
		short[] result = null;

		if (shorts != null)
		{
			result = new short[shorts.length];
			System.arraycopy(shorts, 0, result, 0, shorts.length);
		}
		return result;
	}


	public static int[] copyInts(int[] ints)
	{
		int[] result = null;

		if (ints != null)
		{
			result = new int[ints.length];
			System.arraycopy(ints, 0, result, 0, ints.length);
		}
		return result;
	}

	/**
	 * Same result as copyInts.
	 */
	public static int[] cloneInts(int[] ints)
	{
		int[] result = null;

		if (ints != null)
		{
			result = new int[ints.length];
			System.arraycopy(ints, 0, result, 0, ints.length);
		}
		return result;
	}

	public static long[] copyLongs(long[] longs)
	{
		long[] result = null;

		if (longs != null)
		{
			result = new long[longs.length];
			System.arraycopy(longs, 0, result, 0, longs.length);
		}
		return result;
	}

	/**
	 * Same result as copyBytes.
	 */
	public static byte[] cloneBytes(byte[] bytes)
	{
		byte[] result = null;

		if (bytes != null)
		{
			result = new byte[bytes.length];
			System.arraycopy(bytes, 0, result, 0, bytes.length);
		}
		return result;
	}

	public static float[] copyFloats(float[] floats)
	{
		float[] result = null;

		if (floats != null)
		{
			result = new float[floats.length];
			System.arraycopy(floats, 0, result, 0, floats.length);
		}
		return result;
	}

	public static double[] copyDoubles(double[] doubles)
	{
		double[] result = null;

		if (doubles != null)
		{
			result = new double[doubles.length];
			System.arraycopy(doubles, 0, result, 0, doubles.length);
		}
		return result;
	}
}
