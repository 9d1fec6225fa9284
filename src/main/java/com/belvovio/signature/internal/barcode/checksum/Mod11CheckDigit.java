package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.external.engine.barcode.internal.arrayutil.ErrorText;

class Mod11CheckDigit implements Checksum
{
	private final String content;

	public Mod11CheckDigit(String content)
	{
		this.content = content;
	}

	/**
	 Compute Mod11 checkdigit.
	 @return A string representation of the computed checksum.
	 */
	@Override
	public String computeChecksum()
	{
		if (this.content == null || "".equals(ErrorText.trim(this.content)))
		{
			return null;
		}
		return this.mod11CheckDigit(this.content);
	}

	private String mod11CheckDigit(String data)
	{
		int[] aryLocalData = new int[]
			{
				8, 6, 4, 2, 3, 5, 9, 7
				};
		// The weights cover exactly eight digits; other lengths have no check digit.
		if (data.length() != aryLocalData.length)
		{
			return null;
		}
		int checksum = 0;

		for (int i = 0; i < aryLocalData.length; i++)
		{
			checksum += (data.charAt(i) - 48) * aryLocalData[i];
		}
		// compute modulo
		int iTempMod = 11 - (checksum - checksum / 11 * 11);
		// modulo correction for results 10 and 11
		if (iTempMod == 10)
		{
			iTempMod = 0;
		}
		else
		{
			if (iTempMod == 11)
			{
				iTempMod = 5;
			}
		}
		return Int32.toString(iTempMod);
	}
}
