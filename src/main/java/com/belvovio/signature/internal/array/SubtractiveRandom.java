package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

/**
 * Subtractive pseudo-random number generator.
 */
@SerializableAttribute
public class SubtractiveRandom
{
	private static final int MAX_SEED = 2147483647;
	private static final int MSEED = 161803398;
	private static final int MIN_RESULT = 0;
	private int inext;
	private int inextp;
	/**
	 * Slot 0 is never read or written. The fill, mixing and cursor steps all use slots 1 to 55.
	 */
	private final int[] rgdwSeedArray = new int[56];

	public SubtractiveRandom()
	{
		this((int)java.lang.System.currentTimeMillis());
	}

	public SubtractiveRandom(int Seed)
	{
		int seedArrayIndex;

		// A negative seed is replaced by its absolute value before being subtracted from MSEED.
		int ii =
			MSEED
				- (seedArrayIndex = Seed < 0
					? -Seed
					: Seed);

		rgdwSeedArray[55] = ii;

		int jj = 1;

		for (int ss = 1; ss < 55; ss++)
		{
			// Since 21 and 55 share no factor, this visits each slot 1 to 54 exactly once. For
			// example, ss 1, 2 and 3 give 21, 42 and 8.
			seedArrayIndex = 21 * ss % 55;

			rgdwSeedArray[seedArrayIndex] = jj;

			jj = ii - jj;

			if (jj < MIN_RESULT)
			{
				jj += MAX_SEED;
			}

			ii = rgdwSeedArray[seedArrayIndex];
		}

		// Four mixing passes. Each slot subtracts the one 31 ahead, wrapping within 1 to 55: cc 1
		// reads 32, and cc 25 reads 1.
		for (int k = 1; k < 5; k++)
		{
			for (int cc = 1; cc < 56; cc++)
			{
				rgdwSeedArray[cc] -= rgdwSeedArray[1 + (cc + 30) % 55];

				if (rgdwSeedArray[cc] < MIN_RESULT)
				{
					rgdwSeedArray[cc] += MAX_SEED;
				}
			}
		}

		inext = 0;
		// The two cursors stay 21 slots apart while advancing together through 1 to 55.
		inextp = 21;

		Seed = 1;
	}

	private double nextDoubleFull()
	{
		int ii = nextInternal();

		// a second sample decides the sign
		if (nextInternal() % 2 == 0)
		{
			ii = -ii;
		}

		// This shifts the signed sample into a nonnegative range and scales it below 1. For
		// example, ii 0 gives 2147483646 / 4294967293, about 0.5.
		double dd = ((double)ii + 2147483646.0);
		dd /= 2.0 * (2147483646.0) + 1.0;

		return dd;
	}

	private int nextInternal()
	{
		int loc_inext = inext;
		int loc_inextp = inextp;

		if (++loc_inext >= 56)
		{
			loc_inext = 1;
		}

		if (++loc_inextp >= 56)
		{
			loc_inextp = 1;
		}

		// The sum is stored back, so every draw changes the state used by later draws.
		int retVal = rgdwSeedArray[loc_inext] - rgdwSeedArray[loc_inextp];

		if (retVal < MIN_RESULT)
		{
			retVal += MAX_SEED;
		}

		rgdwSeedArray[loc_inext] = retVal;

		inext = loc_inext;
		inextp = loc_inextp;

		return retVal;
	}

	/**
	 * Returns a nonnegative integer.
	 *
	 * @return a nonnegative integer.
	 */
	public int next()
	{
		return nextInternal();
	}

	/**
	 * Returns a nonnegative integer less than a maximum value.
	 *
	 * @param maxValue the maximum.
	 * @throws ArgumentOutOfRangeException maxValue parameter is less than zero.
	 * @return a nonnegative integer less than a maximum value.
	 */
	public int next(int maxValue)
	{
		/*
		 * Required input validation
		 */
		if (maxValue < 0)
		{
			throw new ArgumentOutOfRangeException("maxValue", "Max value is less than min value.");
		}

		// maxValue 0 always gives 0.
		return (int)(sample() * (double)maxValue);
	}

	/**
	 * Returns an integer within a specified range.
	 *
	 * @param minValue the minimum.
	 * @param maxValue the maximum.
	 * @throws ArgumentOutOfRangeException minValue parameter is greater than maxValue parameter.
	 * @return an integer within a specified range.
	 */
	public int next(int minValue, int maxValue)
	{
		/*
		 * Required input validation
		 */
		if (minValue > maxValue)
		{
			throw new ArgumentOutOfRangeException("minValue", "Min value is greater than max value.");
		}

		// The range is computed as a long, so min -2^31 and max 2^31-1 give 4294967295 without
		// overflow.
		long dd = (long)maxValue - minValue;

		if (dd <= MAX_SEED)
		{
			return (int)(sample() * (double)dd) + minValue;
		}
		else
		{
			// Ranges wider than MAX_SEED need nextDoubleFull, which combines two draws to cover
			// more distinct values than sample().
			return (int)(long)(nextDoubleFull() * dd) + minValue;
		}
	}

	/**
	 * Fills a buffer with random bytes.
	 *
	 * @param buffer the buffer to fill.
	 * @throws ArgumentNullException buffer is null.
	 */
	public void nextBytes(byte[] buffer)
	{
		/*
		 * Required input validation
		 */
		if (buffer == null)
		{
			throw new ArgumentNullException("buffer");
		}

		for (int ii = 0; ii < buffer.length; ii++)
		{
			// The draw is nonnegative, so the remainder is 0 to 255; the byte cast turns 128 to
			// 255 into negative bytes.
			buffer[ii] = (byte)(nextInternal() % 256);
		}
	}

	/**
	 * Returns a nonnegative floating-point random number less than 1.0.
	 *
	 * @return a nonnegative floating-point random number less than 1.0.
	 */
	public double nextDouble()
	{
		return sample();
	}

	protected double sample()
	{
		return nextInternal() * (1.0 / MAX_SEED);
	}
}
