/*
 * Computes a modulo-43 check character. Each content character gets a value from 0 to 42, the
 * values are summed, and the remainder is turned back into a symbol from the same 43-character
 * set.
 */
package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.external.engine.barcode.BarCodeException;
import com.belvovio.signature.internal.arrayutil.CharUtil;

public class HibcChecksum implements Checksum
{
	private final String content;

	public HibcChecksum(String content)
	{
		this.content = content;
	}

	@Override
	public String computeChecksum()
	{
		int sum = 0;
		for (int i = 0; i < this.content.length(); i++)
		{
			int val = this.digitValue(this.content.charAt(i));
			// A character outside the set ends the computation with null; empty content sums to 0
			// and yields '0'.
			if (val < 0)
			{
				return null;
			}
			sum += val;
		}
		// For "A1" the sum is 10+1=11, which maps to 'B'; the remainder always falls in 0..42, and
		// every value in that range has a symbol.
		return CharUtil.charToString(this.symbolFor(sum % 43));
	}

	private char symbolFor(int num)
	{
		if (num >= 0 && num <= 9)
		{
			return (char) (48 + num);
		}
		if (num >= 10 && num <= 35)
		{
			return (char) (65 + num - 10);
		}
		if (num == 36)
		{
			return '-';
		}
		if (num == 37)
		{
			return '.';
		}
		if (num == 38)
		{
			return ' ';
		}
		if (num == 39)
		{
			return '$';
		}
		if (num == 40)
		{
			return '/';
		}
		if (num == 41)
		{
			return '+';
		}
		if (num == 42)
		{
			return '%';
		}
		throw new BarCodeException("Invalid symbol. Only numbers, capital letters and '-', '.', ' ', '$', '/', '+', '%' symbols are allowed in HIBC LIC.");
	}

	/**
	 * Inverse of symbolFor, returning -1 for characters it cannot map.
	 */
	private int digitValue(char symbol)
	{
		if (symbol >= '0' && symbol <= '9')
		{
			return symbol - 48;
		}
		if (symbol >= 'A' && symbol <= 'Z')
		{
			return symbol - 65 + 10;
		}
		if (symbol == '-')
		{
			return 36;
		}
		if (symbol == '.')
		{
			return 37;
		}
		if (symbol == ' ')
		{
			return 38;
		}
		if (symbol == '$')
		{
			return 39;
		}
		if (symbol == '/')
		{
			return 40;
		}
		if (symbol == '+')
		{
			return 41;
		}
		if (symbol == '%')
		{
			return 42;
		}
		return -1;
	}
}
