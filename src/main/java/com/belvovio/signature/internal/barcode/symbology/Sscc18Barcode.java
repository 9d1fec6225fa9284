/*
 * Formats SSCC-18 input as an AI 00 string. It strips any 00 application identifier from the text
 * and normalizes it to a fixed digit count. It then appends an EAN-13 style check digit, wraps the
 * identifier as "(00)", and stores the result as encoded data before calling the parent
 * Ean14Encoder encode.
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

public class Sscc18Barcode extends Ean14Encoder {

	public Sscc18Barcode(Code128Options container)
	{
		super(container);
		// Set before any encoding. validateInput passes it as the digit count to encodeFixed.
		checksumModulus = 17;
	}

	@Override
	protected String validateInput(String text)
	{
		String str = stripApplicationIdentifier(text, "00", "Wrong format of SSCC18 input string.");
		String code = EanEncoder.encodeFixed(str, EanEncoder.digits, checksumModulus);
		// A value changed by normalization is rejected only when text is shown under the bars.
		if (!StringHelper.isEqual(code, str) && getSettings().isShowText())
		{
			throw new BarCodeException(getInvalidCodeMessage());
		}
		return code;

	}

	private String formatSsccWithAi(String text)
	{
		String code = validateInput(text);
		// The checksum is computed with the EAN-13 encoder on the normalized digits. If the
		// encoder or the checksum is null, the code goes on without a check digit.
		Checksum chec = new ChecksumFactory().createEncoder(EncodeTypes.EAN_13, code);
		if (chec != null) {
			String checkSum = chec.computeChecksum();
			if (checkSum != null)
				code = StringHelper.concat(code, TypeHelper.charToString(checkSum.charAt(0)));
		}

		// Inserting "(" at 0 and then ")" at 3 turns "00" plus digits into "(00)" followed by the
		// digits.
		return StringHelper.insert(StringHelper.insert(StringHelper.concatAll(new String[]{"00", code} ),
			0, "("), 3, ")");
	}

	@Override
	public String encode(String text) {
		setEncodedData(formatSsccWithAi(text));
		// The formatted string is stored as encoded data first, and the parent then encodes the
		// value returned by getPrefix().
		return super.encode(getPrefix());
	}
}
