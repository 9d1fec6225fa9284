/*
 * Static helpers for numeric text. isNumberStart tests whether a number begins at a position,
 * allowing a leading minus. parseDouble maps both '.' and ',' to the current culture's decimal
 * separator and then parses.
 */
package com.belvovio.signature.internal.imaging.codec.type1helpers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class NumberParser
{
	public static boolean isNumberStart(byte[] data, int position)
	{
		// position must lie inside data, or the array access throws.
		if ((char)(data[position] & 0xff) == '-')
		{
			// A minus at the last byte is not treated as a number start.
			if (position + 1 <= data.length - 1)
			{
				return NumberParser.isNumberChar(data[position + 1]);
			}
			return false;
		}
		else
		{
			return NumberParser.isNumberChar(data[position]);
		}
	}

	private static boolean isNumberChar(byte b)
	{
		double value;
		// Parses the single byte as a one-character string; the byte counts as a number character
		// only when that parse succeeds.
		return DoubleChecks.tryParse(AsciiEncoding.getInstance().convert(new byte[] { b }), new double[] { value = (double)0 });
	}

	public static String normalizeSeparators(String number)
	{
		return StringUtils.replace(StringUtils.replace(number, ".", Culture.current().numberFormat().decimalSeparator()), ",", Culture.current().numberFormat().decimalSeparator());
	}

	public static double parseDouble(String s)
	{
		double[] result = new double[] { -Double.MAX_VALUE };
		DoubleChecks.tryParse(normalizeSeparators(s.toString()), 167, Culture.current(), result);
		return result[0];
	}
}
