/*
 * Static helpers for comparing, copying, range-checking and hex-parsing arrays. The array equals
 * methods share one shape: the same reference is equal, a null array counts as length zero,
 * lengths are compared, then elements are compared in order and the first mismatch returns false.
 * The list and iterable versions instead treat a single null as unequal. The clone and copy
 * methods return a new array of the same length and contents, or null for null input. The require
 * and check methods throw argument exceptions before any work is done.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.collections.SortedFloatList;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.comparers.ObjectComparer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ArrayHelper
{
	/**
	 * Only a private constructor exists because every member is static.
	 */
	private ArrayHelper(){}

	public static boolean equalsBytes(byte[] a1, byte[] a2)
	{
		if (a1 == a2)
		{
			return true;
		}

		int length = a1 == null ? 0 : a1.length;
		if (length != (a2 == null ? 0 : a2.length))
		{
			return false;
		}
		// Because null counts as length zero, equalsBytes(null, new byte[0]) is true, and
		// returning here also keeps the loop from indexing a null array.
		if (length == 0)
		{
			return true;
		}
		for (int i = 0; i < a1.length; i ++)
		{
			if (a1[i] != a2[i])
			{
				return false;
			}
		}
		return true;
	}

	public static boolean equalsLongs(long[] a1, long[] a2)
	{
		if (a1 == a2)
		{
			return true;
		}

		int length = a1 == null ? 0 : a1.length;
		if (length != (a2 == null ? 0 : a2.length))
		{
			return false;
		}
		if (length == 0)
		{
			return true;
		}
		for (int i = 0; i < a1.length; i ++)
		{
			if (a1[i] != a2[i])
			{
				return false;
			}
		}
		return true;
	}
	public static boolean equalsInts(int[] a1, int[] a2)
	{
		if (a1 == a2)
		{
			return true;
		}

		int length = a1 == null ? 0 : a1.length;
		if (length != (a2 == null ? 0 : a2.length))
		{
			return false;
		}
		if (length == 0)
		{
			return true;
		}
		for (int i = 0; i < a1.length; i ++)
		{
			if (a1[i] != a2[i])
			{
				return false;
			}
		}
		return true;
	}

	public static boolean equalsFloats(float[] a1, float[] a2)
	{
		if (a1 == a2)
		{
			return true;
		}

		int length = a1 == null ? 0 : a1.length;
		if (length != (a2 == null ? 0 : a2.length))
		{
			return false;
		}
		if (length == 0)
		{
			return true;
		}
		for (int i = 0; i < a1.length; i ++)
		{
			// Comparing bit patterns instead of using == makes NaN equal to NaN and makes 0.0f
			// differ from -0.0f.
			if (Float.floatToIntBits(a1[i]) != Float.floatToIntBits(a2[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Follows the same rules as the array versions, with the length taken from getCount and the
	 * elements read through get(i).
	 */
	public static boolean equalsVectors(SortedFloatList a1, SortedFloatList a2)
	{
		if (a1 == a2)
		{
			return true;
		}

		int length = a1 == null ? 0 : a1.getCount();
		if (length != (a2 == null ? 0 : a2.getCount()))
		{
			return false;
		}
		if (length == 0)
		{
			return true;
		}
		for (int i = 0; i < length; i ++)
		{
			if (Float.floatToIntBits(a1.get(i)) != Float.floatToIntBits(a2.get(i)))
			{
				return false;
			}
		}
		return true;
	}

	public static boolean equalsDoubles(double[] a1, double[] a2)
	{
		if (a1 == a2)
		{
			return true;
		}

		int length = a1 == null ? 0 : a1.length;
		if (length != (a2 == null ? 0 : a2.length))
		{
			return false;
		}
		if (length == 0)
		{
			return true;
		}
		for (int i = 0; i < a1.length; i ++)
		{
			// Bit patterns are compared as in equalsFloats, so NaN matches NaN and 0.0 does not
			// match -0.0.
			if (Double.doubleToLongBits(a1[i]) != Double.doubleToLongBits(a2[i]))
			{
				return false;
			}
		}
		return true;
	}

	public static boolean equalsColors(Color[] a1, Color[] a2)
	{
		if (a1 == a2)
		{
			return true;
		}

		int length = a1 == null ? 0 : a1.length;
		if (length != (a2 == null ? 0 : a2.length))
		{
			return false;
		}
		if (length == 0)
		{
			return true;
		}
		for (int i = 0; i < a1.length; i ++)
		{
			// Whether two elements are equal is decided by Color.op_Equality, including for null
			// elements.
			if (!Color.op_Equality(a1[i], a2[i]))
			{
				return false;
			}
		}
		return true;
	}

	public static <T> boolean equalsLists(List<T> list1, List<T> list2)
	{
		if (list1 == list2)
		{
			return true;
		}
		// Unlike the array methods, a null list is not equal to an empty one.
		if (list1 == null || list2 == null)
		{
			return false;
		}
		if (list1.size() != list2.size())
		{
			return false;
		}

		ObjectComparer comparer = ObjectComparer.getInstance();

		for (int i = 0; i < list1.size(); ++i)
		{
			if (!comparer.equals(list1.get(i), list2.get(i)))
			{
				return false;
			}
		}
		return true;
	}

	public static <T> boolean equalsIterables(Iterable<T> list1, Iterable<T> list2)
	{
		if (list1 == list2)
		{
			return true;
		}
		if (list1 == null || list2 == null)
		{
			return false;
		}

		ObjectComparer comparer = ObjectComparer.getInstance();

		// Walks both sequences in step: the hasNext check inside the loop catches a shorter second
		// sequence, and the final !it2.hasNext() catches a longer one. Each iterable is traversed
		// once.
		Iterator<T> it2 = list2.iterator();
		for (T value1 : list1)
		{
			if (!it2.hasNext())
			{
				return false;
			}
			if (!comparer.equals(value1, it2.next()))
			{
				return false;
			}
		}
		return !it2.hasNext();
	}

	/// <summary>
	/// Checks the range provided and throws exceptions if it is not correct.
	/// </summary>
	/// <param name="array">The array.</param>
	/// <param name="offset">The offset.</param>
	/// <param name="count">The count.</param>
	public static <T> void checkRange
	(
		T[] array,
		int offset,
		int count,
		String arrayName,
		String offsetName,
		String countName
	)
	{
		requireNonNull(array, arrayName);
		requireNonNegative(count, countName);
		requireNonNegative(offset, offsetName);
		// An offset equal to the array length is accepted only when it is 0, so an empty array
		// passes with offset 0 and count 0.
		if ((array.length <= offset) && (offset != 0))
		{
			throw new ArgumentOutOfRangeException(offsetName, "The specified starting offset lies outside of the array bounds.");
		}
		// For example, with length 5 and offset 3, a count of 2 passes, but a count of 3 throws
		// because 5 < 6.
		if (array.length < (offset + count))
		{
			throw new ArgumentOutOfRangeException(countName, "The specified ending offset lies outside of the array bounds.");
		}
	}


	public static void requireNonNegative(int number, String paramName)
	{
		if (number < 0) throw new ArgumentOutOfRangeException(paramName, "Non-negative number required.");
	}

	public static void requireNonNegative(long number, String paramName)
	{
		if (number < 0) throw new ArgumentOutOfRangeException(paramName, "Non-negative number required.");
	}

	public static void requireNonNull(Object arg, String paramName)
	{
		if (arg == null) throw new ArgumentNullException(paramName);
	}

	/**
	 * cloneBytes uses the array's own clone, while the other clone and copy methods allocate a new
	 * array and fill it with System.arraycopy. Both give an independent primitive array with equal
	 * contents.
	 */
	public static byte[] cloneBytes(byte[] argValues)
	{
		byte[] result = null;
		if (argValues != null)
		{
			result = argValues.clone();
		}
		return result;
	}

	public static short[] cloneShorts(short[] argValues)
	{
		short[] result = null;
		if (argValues != null)
		{
			result = new short[argValues.length];
			System.arraycopy(argValues, 0, result, 0, argValues.length);
		}
		return result;
	}

	public static int[] cloneInts(int[] argValues)
	{
		int[] result = null;
		if (argValues != null)
		{
			result = new int[argValues.length];
			System.arraycopy(argValues, 0, result, 0, argValues.length);
		}
		return result;
	}

	/**
	 * Does the same as cloneInts.
	 */
	public static int[] copyInts(int[] argValues)
	{
		int[] result = null;
		if (argValues != null)
		{
			result = new int[argValues.length];
			System.arraycopy(argValues, 0, result, 0, argValues.length);
		}
		return result;
	}

	public static long[] cloneLongs(long[] argValues)
	{
		long[] result = null;
		if (argValues != null)
		{
			result = new long[argValues.length];
			System.arraycopy(argValues, 0, result, 0, argValues.length);
		}
		return result;
	}

	public static byte[] copyBytes(byte[] argValues)
	{
		byte[] result = null;
		if (argValues != null)
		{
			result = new byte[argValues.length];
			System.arraycopy(argValues, 0, result, 0, argValues.length);
		}
		return result;
	}

	public static float[] cloneFloats(float[] argValues)
	{
		float[] result = null;
		if (argValues != null)
		{
			result = new float[argValues.length];
			System.arraycopy(argValues, 0, result, 0, argValues.length);
		}
		return result;
	}

	public static double[] cloneDoubles(double[] argValues)
	{
		double[] result = null;
		if (argValues != null)
		{
			result = new double[argValues.length];
			System.arraycopy(argValues, 0, result, 0, argValues.length);
		}
		return result;
	}

	/**
	 * Stricter than checkRange: offset must lie inside the array and count must be at least 1, so
	 * empty slices throw. For example, length 4, offset 1 and count 3 copies elements 1 to 3.
	 */
	public static <T> T[] copyArray(Class<T> clazz, T[] sourceArray, int offset, int count)
	{
		if (sourceArray == null)
		{
			throw new ArgumentNullException("sourceArray");
		}
		if (offset >= sourceArray.length || offset < 0)
		{
			throw new ArgumentOutOfRangeException("offset has wrong value.");
		}
		if (count <= 0 || offset + count > sourceArray.length)
		{
			throw new ArgumentOutOfRangeException("count has wrong value.");
		}
		// The destination is created through TypeHelper.createArray with clazz, so the returned
		// array has the requested element type and the unchecked cast to T[] holds.
		Object[] destinationArray = (Object[]) TypeHelper.createArray(clazz, new int[] { count });
		BaseArray.copy(sourceArray, offset, destinationArray, 0, destinationArray.length);
		return (T[]) destinationArray;
	}

	public static byte[] subBytes(byte[] array, int start, int length)
	{
		// There is no validation here: Arrays.copyOfRange throws for a start outside
		// 0..array.length and pads with zero bytes when start + length runs past the end.
		return Arrays.copyOfRange(array, start, start + length);
	}

	public static boolean regionEquals(byte[] array, int firstOffset, int secondOffset, int count)
	{
		if (array == null)
		{
			throw new ArgumentNullException("array");
		}
		if (firstOffset >= array.length || firstOffset < 0)
		{
			throw new ArgumentOutOfRangeException("firstOffset has wrong value.");
		}
		if (secondOffset >= array.length || secondOffset < 0)
		{
			throw new ArgumentOutOfRangeException("secondOffset has wrong value.");
		}
		if (count <= 0 || firstOffset + count > array.length || secondOffset + count > array.length)
		{
			throw new ArgumentOutOfRangeException("count has wrong value.");
		}
		// Once the bounds checks pass, identical offsets compare a window with itself, so the loop
		// is skipped. For example, a 6-byte array with offsets 0 and 3 and count 3 compares its
		// two halves.
		if (firstOffset == secondOffset)
		{
			return true;
		}
		for (int i = 0; i < count; i++)
		{
			if (array[firstOffset + i] != array[secondOffset + i])
			{
				return false;
			}
		}
		return true;
	}

	public static byte[] parseHexBytes(String hexString)
	{
		// Two hex digits make one byte, and an odd trailing character is ignored because size
		// rounds down. A non-hex pair makes Integer.parseInt throw NumberFormatException.
		int size = hexString.length() / 2;
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++)
		{
			// The byte cast turns values above 7F negative, so "ff" is stored as -1.
			data[i] = (byte)Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
		}
		return data;
	}

	public static int[] parseHexInts(String hexString, int step)
	{
		int size = hexString.length() / step;
		int[] data = new int[size];
		for (int i = 0; i < size; i++)
		{
			int value = Integer.parseInt(hexString.substring(i * step, i * step + step), 16);
			// Each group of step characters is parsed as hex and then narrowed through a byte
			// cast, so only the low eight bits remain, sign-extended. With step 4, "01ff" parses
			// to 511 and is stored as -1.
			data[i] = (byte)value;
		}
		return data;
	}

}
