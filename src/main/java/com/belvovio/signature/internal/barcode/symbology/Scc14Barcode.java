/*
 * Formats SCC-14 input as an AI 01 string for the parent Ean14Encoder. It strips any 01
 * application identifier from the text and normalizes it to a fixed digit count. It then appends
 * an EAN-13 style check digit, wraps the identifier as "(01)", and encodes the result through the
 * parent.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.shaded.lib.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.c.a.b.internal.options.Code128Options;

public class Scc14Barcode extends Ean14Encoder {
	public Scc14Barcode(Code128Options options)
	{
		super(options);
		// Set before any encoding. validateInput passes it as the digit count to encodeFixed.
		checksumModulus = 13;
	}

	@Override
	protected String validateInput(String text)
	{
		String str = stripApplicationIdentifier(text, "01", "Wrong format of SCC14 input string.");
		String code = EanEncoder.encodeFixed(str, EanEncoder.digits, checksumModulus);
		// A value changed by normalization is rejected only when text is shown under the bars.
		if (!(StringHelper.isEqual(code, str)) && getSettings().isShowText())
		{
			throw new BarCodeException(getInvalidCodeMessage());
		}
		return code;

	}

	public String formatWithAi(String text)
	{

		String code = validateInput(text);
		Checksum chec = new ChecksumFactory().createEncoder(EncodeTypes.EAN_13, code);
		if (chec != null)
		{
			String checkSum = chec.computeChecksum();
			if (checkSum != null)
				code = StringHelper.concat(code, TypeHelper.charToString(checkSum.charAt(0)));
		}
		// Inserting "(" at 0 and then ")" at 3 yields "(01)" followed by the code and check digit;
		// for example, 13 digits plus a check digit become "(01)" plus 14 digits.
		return StringHelper.insert(StringHelper.insert(StringHelper.concatAll(new String[]{"01", code} ),
			0, "("), 3, ")");
	}

	@Override
	public String encode(String text)
	{
		// formatWithAi runs twice. The first result is stored as encoded data, and the second is
		// the string the parent encodes.
		setEncodedData(formatWithAi(text));
		return super.encode(formatWithAi(text));
	}
}
