package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.external.engine.barcode.internal.arrayutil.ErrorText;

/**
 Compute the check digit using Mod11 method.
 */
class Mod11Checksum implements Checksum
{
	private final String content;

	public Mod11Checksum(String content)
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
		if (this.content != null && !"".equals(ErrorText.trim(this.content)))
		{
			return this.mod11Digit(this.content);
		}
		return null;
	}

	private String mod11Digit(String data)
	{
		int sum = 0;
		int i = 0;
		while (i < data.length())
		{
			sum += Int32.parse(CharUtil.charToString(data.charAt(i))) * (i + 2);
			++i;
		}
		return Int32.toString(sum % 11);
	}
}
