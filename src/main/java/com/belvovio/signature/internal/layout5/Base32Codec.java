/*
 * Converts between non-negative integers and base-32 text with digits 0-9 then uppercase A-V,
 * parsing into a RefInt or encoding with left zero padding.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.core.engine.words.ref.RefInt;

final class Base32Codec
{
	private static char[] DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUV".toCharArray();

	/**
	 * Empty input gives true and 0; any other character, or a running value above
	 * Integer.MAX_VALUE, gives false with result left at 0.
	 */
	static boolean tryParse(String value, RefInt result)
	{
		result.set(0);
		long output = 0;

		for (int i = 0; i < value.length(); i++)
		{
			char ch;
			int chv;
			if ((chv = digitValue(ch = value.charAt(i))) == -1)
			{
				return false;
			}

			if ((output = (output << 5) + chv) > Integer.MAX_VALUE)
			{
				return false;
			}
		}

		result.set((int)output);
		return true;
	}

	/**
	 * Example: encode(37, 3) gives "15", padded to "015".
	 */
	static String encode(long value, int digits)
	{
		StringBuilder buffer = new StringBuilder();
		do
		{
			buffer.insert(0, DIGITS[(int)(value % DIGITS.length)]);
		}
		while ((value /= DIGITS.length) > 0);

		while (buffer.length() < digits)
		{
			buffer.insert(0, '0');
		}

		return buffer.toString();
	}

	private static int digitValue(char digit)
	{
		if (digit >= '0' && digit <= '9')
		{
			return digit - '0';
		}

		if (digit >= 'A' && digit <= 'V')
		{
			return digit - 'A' + 10;
		}

		return -1;
	}
}
