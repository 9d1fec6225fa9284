/*
 * Computes one Codabar check character by summing the CodabarSymbol2 indexes of the content and
 * mapping the complement of the remainder back to a character, with the mode chosen at
 * construction picking modulo 16 or a modulo-10 doubling scheme.
 */
package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.c.a.b.generation.CodabarChecksumMode;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.external.engine.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.symbology.CodabarSymbol2;

/**
 Compute the check character based on Codabar variant checksum.
 */
public class CodabarChecksum implements Checksum
{
	private final String content;
	private final CodabarChecksumMode checksumMode;

	public CodabarChecksum(String content)
	{
		this.content = content;
		this.checksumMode = CodabarChecksumMode.MOD_16;
	}

	public CodabarChecksum(String content, CodabarChecksumMode checksumMode)
	{
		this.content = content;
		this.checksumMode = checksumMode;
	}

	@Override
	public String computeChecksum()
	{
		// Null, empty or blank content yields null instead of a check character.
		if (this.content == null || "".equals(ErrorText.trim(this.content)))
		{
			return null;
		}
		int index = 0;
		if (this.checksumMode == CodabarChecksumMode.MOD_10)
		{
			index = this.mod10Digit(this.content);
		}
		else
		{
			index = this.mod16Digit(this.content);
		}
		return CharUtil.charToString(CodabarSymbol2.indexToChar(index));
	}

	private int mod16Digit(String data)
	{
		int checksum = 0;
		char[] aryData = ErrorText.toCharArray(data);
		for (int i = 0; i < aryData.length; i++)
		{
			checksum += CodabarSymbol2.charToIndex(aryData[i]);
		}
		checksum %= 16;
		// The complement makes the sum plus the check divisible by 16: an index sum of 35 leaves 3
		// and gives check index 13, while a remainder of 0 stays 0.
		checksum = (16 - checksum) % 16;
		return checksum;
	}

	private int mod10Digit(String data)
	{
		int checksum = 0;
		char[] aryData = ErrorText.toCharArray(data);
		// The first and last characters are left out, so with two characters or fewer the check is
		// 0.
		for (int i = 1; i < aryData.length - 1; i++)
		{
			int position = CodabarSymbol2.charToIndex(aryData[i]);
			// Odd positions are doubled, and results of 10 or more drop 9, so 7 becomes 14 and
			// then 5.
			if (i % 2 != 0)
			{
				position <<= 1;
				if (position >= 10)
				{
					position -= 9;
				}
			}
			checksum += position;
		}
		checksum %= 10;
		checksum = (10 - checksum) % 10;
		return checksum;
	}
}
