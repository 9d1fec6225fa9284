package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.shaded.barcode.engine.BarCodeException;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.HibcChecksum;
import com.belvovio.signature.internal.c.a.b.internal.options.Code128Options;

public class PlusChecksumCodeB extends BitListUtils
{
	public PlusChecksumCodeB(Code128Options options)
	{
		super(options);
	}

	@Override
	public String encode(String codeText)
	{
		if (StringHelper.isNullOrEmpty(codeText))
		{
			return null;
		}
		
		int index = 0;
		int length = codeText.length();
		if (StringHelper.startsWith(codeText, "[)>\u001e06\u001d") && StringHelper.endsWith(codeText, "\u001e\u0004"))
		{
			index += 7;
			length -= 9;
		}
		
		if ("+/".equals(StringHelper.substring(codeText, index, 2)))
		{
			// Compute a checksum.
			String checksum = (new HibcChecksum(StringHelper.substring(codeText, index, length - 1)).computeChecksum());
			if ((checksum == null || checksum.charAt(0) != codeText.charAt(index + length - 1)) && ((this.getSettings().isShowText())))
			{
				throw new BarCodeException("Incorrect checksum.");
			}
		}
		else
		{
			codeText = StringHelper.insert3(codeText, index, "+/");
			length += 2;
			String checksum = (new HibcChecksum(StringHelper.substring(codeText, index, length)).computeChecksum());
			if (checksum == null && ((this.getSettings().isShowText())))
			{
				throw new BarCodeException("Incorrect checksum.");
			}
			codeText = StringHelper.insert3(codeText, index + length, checksum);
		}
		
		String barcodeString = super.encode(codeText);
		setEncodedData(StringHelper.concat4(new String[]{"*",codeText,"*"}));
		return barcodeString;
	}
}
