/*
 * Keeps running statistics of coded residuals: a magnitude sum, a count and the number of negative
 * errors. All three are halved together when the count reaches the reset limit, which keeps only
 * the low 8 bits of the value given. computeShift derives a shift from these statistics, and
 * decodeResidual and computeMap tie an error's parity to its sign using the share of negative
 * errors.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;

public class ResidualModel
{

	private int sum;
	private int bias;
	private int resetThreshold;
	private int count;
	private int negativeCount;

	public ResidualModel()
	{

	}

	public ResidualModel(int sum_init, int bias_init, int reset_limit)
	{
		sum = sum_init;
		bias = bias_init;
		resetThreshold = (byte) reset_limit & 0xFF;
		count = 1;
		negativeCount = 0;
	}

	public final int getBias()
	{
		return bias;
	}

	/**
	 * Returns the smallest k for which count << k is at least sum + (count/2)*bias. For example,
	 * sum 16 with count 1 gives k = 4.
	 */
	public final int computeShift()
	{
		int k;
		int comp = sum + (count >> 1) * bias;
		int n;

		for (k = 0, n = count; n < comp; n <<= 1)
		{
			Debug2.assertTrueWithMessage(k <= 32, "Condition k <= 32 is violated.");
			k += 1;
		}
		return k;
	}

	public final void update(int error, int temp)
	{
		if (error < 0)
		{
			negativeCount += 1;
		}
		sum += ((temp + 1) - bias) >> 1;
		if (count == resetThreshold)
		{
			sum >>= 1;
			count >>= 1;
			negativeCount >>= 1;
		}
		count += 1;
	}

	/**
	 * The magnitude is half the value rounded up, so 3 gives 2 and 4 gives 2. The low bit is then
	 * compared with the expected sign to choose between -2 and 2.
	 */
	public final int decodeResidual(int errorVal, int k)
	{
		int errValAbs = (errorVal + ((errorVal) & 1)) / 2;
		int map = (((errorVal) & 1) == 1) ? 1 : 0;
		int sign = ((k == 0) && (2 * negativeCount < count)) ? 0 : 1;
		if (sign == map)
		{
			Debug2.assertTrueWithMessage(((errorVal) & 1) == computeMap(-errValAbs, k), "Condition map == ComputeMap(-errValAbs, k) is violated.");
			return -errValAbs;
		}
		Debug2.assertTrueWithMessage((((errorVal) & 1) == computeMap(errValAbs, k)), "Condition map == ComputeMap(errValAbs, k) is violated.");
		return errValAbs;
	}

	public final int computeMap(int error, int k)
	{
		if (k == 0 && error > 0 && 2 * negativeCount < count)
		{
			return 1;
		}

		if (error < 0 && 2 * negativeCount >= count)
		{
			return 1;
		}

		if (error < 0 && k != 0)
		{
			return 1;
		}

		return 0;
	}

}
