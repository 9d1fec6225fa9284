/*
 * Produces the two Code 93 check characters. C is a weighted modulo-47 sum over the content. K is
 * the same sum taken over the content with C appended, using a smaller weight cycle. Digits take
 * values 0 to 9 and letters 10 to 35, and the remainder is mapped back to a character.
 */
package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.external.engine.barcode.internal.arrayutil.ErrorText;

/**
 Code93 checksum.
 */
class Code93Checksum implements Checksum
{
	private final String content;

	public Code93Checksum(String content)
	{
		this.content = content;
	}

	/**
	 Compute Code93 checkdigit.
	 @return A string representation of the computed checksum.
	 */
	@Override
	public String computeChecksum()
	{
		if (this.content == null || "".equals(ErrorText.trim(this.content)))
		{
			return null;
		}
		int length = this.content.length();
		String checkC = this.checkChar(this.content, length, true);
		// K must come after C because C is part of its input: for content "1", C is '1', and K
		// over "11" uses weights 2 and 1, giving 2+1=3, so the result is "13".
		String checkK = this.checkChar(this.content + checkC, length + 1, false);
		return ErrorText.concat(new String[]{checkC, checkK});
	}

	private String checkChar(String dataStr, int length, boolean checkC)
	{
		String strCharset1 = "0123456789";
		String strCharset2 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String strCharset3 = "";
		final int indexStartShift1 = 43;
		final int indexStartShift2 = 44;
		final int indexStartShift3 = 45;
		final int indexStartShift4 = 46;
		int indexCharShift1 = 36;
		// Weights cycle from 1 up to 20 for C and up to 15 for K.
		int maxMult = checkC ? 20 : 15;

		// weights count up from the right end and wrap around at maxMult
		int[] aryData = new int[length];
		// The weight is the position counted from the right, so the last character weighs 1; with
		// 25 characters, the first would weigh 25 for C, reduced to 5.
		for (int i = length - 1; i >= 0; i--)
		{
			int multiplier = length - i;

			if (multiplier == 0)
			{
				multiplier = maxMult;
			}

			while (multiplier > maxMult)
			{
				multiplier -= maxMult;
			}

			aryData[i] = multiplier;
		}

		int sum = 0;

		for (int i = 0; i < length; i++)
		{
			int currentSum = 0;
			char chr = dataStr.charAt(i);
			if (ErrorText.indexOf(strCharset1, Character.valueOf(chr).toString(), (short) 4) > -1)
			{
				currentSum = strCharset1.indexOf(chr);
			}
			if (ErrorText.indexOf(strCharset2, Character.valueOf(chr).toString(), (short) 4) > -1)
			{
				// 'A' maps to 10 and 'Z' to 35, and a character matched by no set adds 0.
				currentSum = chr - 65 + strCharset1.length();
			}
			if (ErrorText.indexOf(strCharset3, Character.valueOf(chr).toString(), (short) 4) > -1)
			{
				currentSum = strCharset3.indexOf(chr) + indexCharShift1;
			}

			// special case for K check character, when there is a shift in checked data
			if (!checkC)
			{
				if (i == length - 1)
				{
					if (dataStr.length() == length + 2)
					{
						String substring = ErrorText.substring(dataStr, i, 3);
						if (substring.equals(""))
						{
							currentSum = indexStartShift1;
						}
						if (substring.equals(""))
						{
							currentSum = indexStartShift2;
						}
						if (substring.equals(""))
						{
							currentSum = indexStartShift3;
						}
						if (substring.equals(""))
						{
							currentSum = indexStartShift4;
						}
					}
				}
			}

			sum += currentSum * aryData[i];
		}

		// For C over "AB", weights 2 and 1 give 20+11=31, which maps to the letter 65+31-10, 'V'.
		sum %= 47;

		if (sum < 10)
		{
			return CharUtil.charToString((char) (48 + sum));
		}
		if (sum < indexCharShift1)
		{
			return CharUtil.charToString((char) (65 + sum - 10));
		}
		if (sum < indexStartShift1)
		{
			return CharUtil.charToString(strCharset3.charAt(sum - indexCharShift1));
		}
		switch (sum)
		{
			case indexStartShift1:
				return "";
			case indexStartShift2:
				return "";
			case indexStartShift3:
				return "";
			case indexStartShift4:
				return "";
			default:
				throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2(""); // we should never reach this point

		}
	}
}
