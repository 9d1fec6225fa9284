/*
 * Computes an EAN check digit from a string of decimal digits, using weights 3 and 1 that
 * alternate from the right end.
 */
package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.external.engine.barcode.internal.arrayutil.ErrorText;

class Ean13Checksum implements Checksum
{
	private final String content;

	public Ean13Checksum(String content)
	{
		this.content = content;
	}

	/**
	 Compute EAN-13 checkdigit.
	 @return A string representation of the computed checksum.
	 */
	@Override
	public String computeChecksum()
	{
		if (this.content == null || "".equals(ErrorText.trim(this.content)))
		{
			return null;
		}
		return this.ean13CheckDigit(this.content);
	}

	private String ean13CheckDigit(String data)
	{
		// weights assignment from right to left - 3,1,3,1,3,1...
		int[] digitSequance = new int[data.length()];
		// The rightmost digit always gets 3, so the pattern fits any length, not only twelve
		// digits.
		for (int i = digitSequance.length - 1; i >= 0; i--)
		{
			if (i == digitSequance.length - 1)
			{
				digitSequance[i] = 3;
			}
			else
			{
				digitSequance[i] = digitSequance[i + 1] == 3 ? 1 : 3;
			}
		}
		int checksum = 0;
		for (int j = 0; j < data.length(); j++)
		{
			int num = Int32.parse(CharUtil.charToString(data.charAt(j)));
			checksum += num * digitSequance[j];
		}
		checksum %= 10;
		// For "12", weights 1 and 3 give 1+6=7, so the digit is 10-7=3; a remainder of 0 yields
		// "0" rather than "10".
		return checksum == 0 ? "0" : Int32.toString(10 - checksum);
	}
}
