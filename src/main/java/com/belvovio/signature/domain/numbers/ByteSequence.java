package com.belvovio.signature.domain.numbers;

import com.belvovio.signature.internal.c.a.ms.System.DoubleExtensions;

/**
 * A run of unsigned rational numbers as stored in an image tag (for example the degrees, minutes
 * and seconds of a GPS coordinate), eight bytes each. Trailing bytes that do not make a whole
 * number are ignored.
 */
public class ByteSequence
{
	private final ScaledNumber[] numbers;

	public ByteSequence(byte[] data)
	{
		numbers = new ScaledNumber[data.length / 8];
		for (int i = 0; i < numbers.length; i++)
		{
			byte[] item = new byte[8];
			System.arraycopy(data, i * 8, item, 0, 8);
			numbers[i] = new ScaledNumber(item);
		}
	}

	/**
	 * The values separated by ", ", for example "50, 30, 15.5".
	 */
	@Override
	public String toString()
	{
		return toString(", ");
	}

	/**
	 * The values separated by {@code separator}; with ":" a GPS time reads "12:30:15".
	 */
	public String toString(String separator)
	{
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < numbers.length; i++)
		{
			if (i > 0)
			{
				result.append(separator);
			}
			result.append(DoubleExtensions.toString(numbers[i].toDouble()));
		}
		return result.toString();
	}
}
