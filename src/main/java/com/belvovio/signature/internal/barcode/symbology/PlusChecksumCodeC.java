/*
 * Adds or checks a trailing HibcChecksum character before passing the text to the Code39Encoder,
 * and stores the text wrapped in asterisks as encoded data.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.shaded.barcode.engine.BarCodeException;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.HibcChecksum;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class PlusChecksumCodeC extends Code39Encoder
{
	public PlusChecksumCodeC(BaseBarcodeOptions options)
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
		String barcodeString;
		// A leading '+' marks the last character as the given check value, which is compared with
		// the checksum of everything before it; a mismatch throws only when show-text is on.
		if (codeText.charAt(0) == '+')
		{
			// Compute a checksum
			String checksum = (new HibcChecksum(StringHelper.substring(codeText, 0, codeText.length() - 1)).computeChecksum());
			if ((checksum == null || checksum.charAt(0) != codeText.charAt(codeText.length() - 1)) && ((this.getSettings().isShowText())))
			{
				throw new BarCodeException("Incorrect checksum.");
			}
		}
		else
		{
			// Otherwise '+' is put in front and the computed character appended, so 'ABC' becomes
			// '+ABC' plus that character.
			codeText = StringHelper.concat8(new Object[]{TypeHelper.box('+'), codeText});
			String checksum = new HibcChecksum(codeText).computeChecksum();
			if (checksum == null && ((this.getSettings().isShowText())))
			{
				throw new BarCodeException("Incorrect checksum.");
			}
			codeText = StringHelper.concat6(codeText, checksum);
		}
		barcodeString = super.encode(codeText);
		// Set after super.encode, so this is the value left stored.
		setEncodedData(StringHelper.concat4(new String[]{"*",codeText,"*"}));
		return barcodeString;
	}
}
