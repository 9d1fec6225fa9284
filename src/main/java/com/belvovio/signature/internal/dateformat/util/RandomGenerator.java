/*
 * Draws random integers and bytes from a SecureRandom picked at construction from
 * RandomConfig.mode. Integer methods go through nextLong, which fills a shared 4-byte buffer and
 * reads it as an unsigned value from 0 to 2^32-1. nextNonNegativeInt masks off the sign bit, and
 * nextInt maps the value into a range by rejection.
 */
package com.belvovio.signature.internal.dateformat.util;

import java.security.SecureRandom;

public class RandomGenerator
{
	private byte[] buffer;
	private SecureRandom random;
	
	public RandomGenerator()
	{
		this.buffer = new byte[4];
		try {
			// mode 2 takes the generator from the configured provider
			if (RandomConfig.mode == 2) {
				this.random = SecureRandom.getInstance("DEFAULT",RandomConfig.provider);
			}
			else 
			{
				if (RandomConfig.mode == 1)
				{
					this.random = new SecureRandom();
				}
				else
				{
					this.random = new SecureRandom();
				}
			}
		} catch (Exception ex) {
			// On failure the exception is only logged and random stays null, so later draws would
			// throw NullPointerException.
			ErrorLogger.log(ex);
		}
	}
	
	public int nextNonNegativeInt()
	{
		return ((int)this.nextLong()) & 0x7fffffff;
	}

	public int nextInt(int minValue, int maxValue)
	{
		if (minValue > maxValue) {
			throw new IllegalArgumentException("minValue");
		}
		if (minValue == maxValue) {
			return minValue;
		}
		// The range excludes maxValue. For min 0 and max 6, range is 6 and max becomes 2^32 - 4,
		// because 2^32 mod 6 is 4. Draws at or above that are redrawn, so residues 0 to 5 come out
		// equally often.
		long range = maxValue - minValue;
		long max;
		long tmp;
		do {
			tmp = nextLong();
			max = (1L << 32);
			max -= max % range;
		} while (tmp >= max);
		return (int)(minValue + (tmp % range));
	}

	public void nextBytes(byte[] bytes)
	{
		if (bytes == null) {
			throw new IllegalArgumentException("buffer");
		}
		this.random.nextBytes(bytes);
	}

	private long nextLong()
	{
		this.random.nextBytes(this.buffer);
		long result = bytesToLong(this.buffer, 0, this.buffer.length);
		return result;
	}

	private static long bytesToLong(byte[] bytes, int offset, int length)
	{
		long value = 0;
		long val;
		// Walks from the last byte down, so buffer[0] ends up lowest; bytes {1,0,0,0} give 1.
		for (int k = offset + length - 1; k >= offset; --k) {
			val = bytes[k] & 0xff;
			value = value << 8 | val;
		}
		return value;
	}
}
