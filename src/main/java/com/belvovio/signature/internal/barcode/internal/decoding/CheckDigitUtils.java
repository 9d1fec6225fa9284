/*
 * Decodes four-bar groups into a 36-character alphabet and computes or checks a trailing check
 * character over that alphabet. decodeNumericReversible matches each group against patternTable,
 * whose index picks the alphabet character. computeCheckChar sums two weight tables indexed the
 * same way and looks the result up in checkCharSets. isValidCheckChar splits off the last
 * character and compares it with computeCheckChar.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;

public class CheckDigitUtils
{
	/**
	 * bitWeights gives each alphabet index its row weight and charWeights its column weight in
	 * checkCharSets; index 10 ('A') has row weight 2 and column weight 5.
	 */
	private static final int[] bitWeights = new int[] { 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 0, 0, 0, 0, 0, 0 };
	private static final int[] charWeights = new int[] { 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5, 0 };
	private static final String[] checkCharSets = new String[] { "012345", "6789AB", "CDEFGH", "IJKLMN", "OPQRST", "UVWXYZ" };
	/**
	 * Entry k is the four-bar pattern for alphabet character k, so "TTFF" decodes to '0' and
	 * "FFTT" decodes to 'Z'.
	 */
	private static final String[] patternTable = new String[]
	{
		"TTFF", "TDAF", "TDFA", "DTAF", "DTFA", "DDAA", "TADF", "TFTF", "TFDA", "DATF", "DADA", "DFTA", "TAFD",
		"TFAD", "TFFT", "DAAD", "DAFT", "DFAT", "ATDF", "ADTF", "ADDA", "FTTF", "FTDA", "FDTA", "ATFD", "ADAD",
		"ADFT", "FTAD", "FTFT", "FDAT", "AADD", "AFTD", "AFDT", "FATD", "FADT", "FFTT"
	};

	public static String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public static String decodeNumeric(String sequencePatterns, boolean flipped)
	{
		return decodeNumericReversible(sequencePatterns, flipped, false);
	}

	public static String decodeNumericReversible(String sequencePatterns, boolean flipped, boolean reverse)
	{
		boolean matched;
		String pattern4, decoded;

		com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper sb = new
			com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper();
		if (reverse)
		{
			com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper sb2 = new
				com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper();
			for (int i = sequencePatterns.length() - 1; i >= 0; i--)
			{
				sb2.append(sequencePatterns.charAt(i));
			}
			sequencePatterns = sb2.toString();
		}
		// Unless flipped, the first bar is skipped and grouping starts at index 1. A final group
		// shorter than four bars ends decoding, and any group not in patternTable makes the whole
		// result empty.
		int startIdx = (flipped) ? 0 : 1;
		int endIdx = (flipped) ? sequencePatterns.length() : sequencePatterns.length();
		for (int idx = startIdx; idx < endIdx; idx += 4)
		{
			decoded = ErrorText.substring(sequencePatterns, idx, BitUtils.min(4, endIdx - idx));
			if (decoded.length() < 4)
			{
				break;
			}
			matched = false;
			for (int k = 0; k < patternTable.length; k++)
			{
				pattern4 = patternTable[k];
				if (ErrorText.isEqual(decoded, pattern4))
				{
					matched = true;
					sb.append(alphabet.charAt(k));
					break;
				}
			}
			if (!matched)
			{
				return "";
			}
		}
		return sb.toString();
	}

	public static char computeCheckChar(String code)
	{
		int evenSum = 0;
		int oddSum = 0;
		for (int i = 0; i < code.length(); i++)
		{
			char c = code.charAt(i);
			int idx = ErrorText.indexOf(alphabet, c);
			if (idx >= 0)
			{
				evenSum += bitWeights[idx];
				oddSum += charWeights[idx];
			}
		}
		// Each sum is reduced mod 6, with 0 mapped to 6, giving a row and a column from 1 to 6.
		// For code "A" the sums are 2 and 5, which selects "6789AB"[4] = 'A'. Characters outside
		// alphabet, such as lowercase letters, add nothing, and an empty code gives 'Z'.
		int evenDiv = (evenSum % 6);
		int oddDiv = (oddSum % 6);
		if (evenDiv == 0)
		{
			evenDiv = 6;
		}
		if (oddDiv == 0)
		{
			oddDiv = 6;
		}

		return CheckDigitUtils.checkCharSets[evenDiv - 1].charAt(oddDiv - 1);
	}

	public static boolean isValidCheckChar(String code)
	{
		if (code == null || "".equals(ErrorText.trim(code)))
		{
			return false;
		}
		// The last character is the check character and the rest is the data; a one-character code
		// has no check part and returns false.
		String c = (code.length() > 1) ? ErrorText.substring(code, 0, code.length() - 1) : code;
		String check = (code.length() > 1) ? com.belvovio.signature.internal.arrayutil.CharUtil.charToString(code
			.charAt(code.length() - 1)) : null;

		char computed = computeCheckChar(c);
		if (check != null && check.length() == 1 && check.charAt(0) == computed)
		{
			return true;
		}
		return false;
	}
}
