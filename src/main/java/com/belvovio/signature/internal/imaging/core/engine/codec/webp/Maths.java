package com.belvovio.signature.internal.imaging.core.engine.codec.webp;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.engine.codec.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.imaging.core.engine.common.ImagingException;

import java.util.Arrays;

/**
 * Static numeric helpers: integer log, clamping, ceiling division, rounding to six decimals, a
 * swap of one-slot holders, and array fill routines with optional per-slot creation or cloning.
 */
public final class Maths
{
	public static int log2(int x)
	{
		if (x <= 0)
		{
			throw new ArgumentException2(StringUtils.concat(new String[] { NumberFormatter.format(x), " <= 0" }));
		}
		int i;
		// Counts right shifts until x reaches zero, starting from -1, which gives floor(log2 x): 1
		// gives 0, 8 gives 3, and 10 (10, 5, 2, 1) also gives 3.
		for (i = -1; x > 0; x >>= 1, i++)
		{
		}
		return i;
	}

	public static byte clampToByte(double value)
	{
		// Values above 127 wrap in the byte cast, so 200 becomes -56, which is the same bit
		// pattern 0xC8; masking with 0xff reads it back as 200.
		return (byte) clampInt(value, 0, 255);
	}

	public static int clampInt(double value, final int min, final int max)
	{
		// Clamps before the cast, and the cast truncates toward zero, so 3.9 gives 3. NaN fails
		// both comparisons and casts to 0.
		return (int) (value < min ? min : value > max ? max : value);
	}

	public static double clampDouble(double value, final double min, final double max)
	{
		return value < min ? min : value > max ? max : value;
	}

	public static int ceilDiv(int a, int b)
	{
		// Rounds up for positive b and non-negative a: 7 and 3 give (7+2)/3 = 3, while 6 and 3
		// give 2.
		return (a + b - 1) / b;
	}

	public static <T> void fillArray(T[] array, T value, boolean createNew, int startIndex, int count)
	{
		// A count of -1 means fill to the end of the array; otherwise count slots are filled from
		// startIndex.
		int endIndex = count == -1 ? array.length : count + startIndex;
		for (int i = startIndex; i < endIndex; i++)
		{

			if (createNew)
			{
				try
				{
					// With createNew the value is ignored and each slot gets a new instance of the
					// array's component type from its no-argument constructor; any reflection
					// failure is rethrown as ImagingException.
					array[i] = (T) array.getClass().getComponentType().newInstance();
				}
				catch (Exception exc)
				{
					throw new ImagingException(exc.getMessage(), exc);
				}
			}
			else if (value == null)
			{
				array[i] = null;
			}
			else if (value instanceof TypedBase)
			{
				// A TypedBase value is copied into an existing element or cloned into an empty
				// slot, so no two slots share the value object; other values are stored by
				// reference in every slot.
				if (array[i] != null)
				{
					((TypedBase) value).CloneTo(array[i]);
				}
				else
				{
					array[i] = (T) ((TypedBase) value).Clone();
				}
			}
			else
			{
				array[i] = value;
			}
		}
	}

	public static void fillBytes(byte[] array, byte value, boolean createNew, int startIndex, int count)
	{
		int endIndex = count == -1 ? array.length : count + startIndex;
		if (createNew)
		{
			// For primitives, createNew simply means zero-fill.
			value = 0;
		}
		Arrays.fill(array, startIndex, endIndex, value);
	}

	public static void fillShorts(short[] array, short value, boolean createNew, int startIndex)
	{
		int endIndex = array.length;
		if (createNew)
		{
			value = 0;
		}
		Arrays.fill(array, startIndex, endIndex, value);
	}

	public static <T> void fillArray(T[] array, T value)
	{
		fillArray(array, value, false, 0, -1);
	}

	public static <T> void fillArray(T[] array, T value, boolean createNew)
	{
		fillArray(array, value, createNew, 0, -1);
	}

	public static int min(int prevMaxScan, int currentScan)
	{
		return currentScan > prevMaxScan ? prevMaxScan : currentScan;
	}

	public static double round6(double value)
	{
		if (Double.isInfinite(value) || Double.isNaN(value))
		{
			return value;
		}
		// Scales by one million and rounds half up: 1.23456789 becomes 1234568, then 1.234568.
		// Infinity and NaN were returned unchanged above.
		long roundedNumber = Math.round(value * 1000000);
		return roundedNumber / 1e6;
	}

	public static void swap(int[] left, int[] right)
	{
		// Swaps only element 0 of the two arrays, which serve as one-slot holders.
		int temp = right[0];
		right[0] = left[0];
		left[0] = temp;
	}
}
