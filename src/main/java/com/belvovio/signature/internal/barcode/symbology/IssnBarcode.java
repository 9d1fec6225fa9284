/*
 * Normalizes ISSN text into a 977-prefixed digit string and hands it to the inherited EAN-13
 * encode, so validation and the check digit are computed there.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

public class IssnBarcode extends Ean13Barcode {
	private static final String ISSN_PREFIX = "977";

	public IssnBarcode(BaseBarcodeOptions settings)
	{
		super(settings);
	}


	@Override
	public String encode(String text)
	{
		return super.encode(normalizeIssn(text));
	}

	public static String normalizeIssn(String text)
	{
		String code = EanEncoder.keepChars(text, EanEncoder.digits);
		// An eight-digit value loses its last digit; for example, 03178471 becomes 0317847, gets
		// 977 prepended to give 9770317847, and then encodeFixed fits that to twelve digits.
		if (code.length() == 8)
			code = StringHelper.substring(code, 0, 7);
		// A seven-digit code gets the prefix even when it already starts with 977.
		if (!(StringHelper.startsWith(code, ISSN_PREFIX)) || code.length() == 7)
			code = StringHelper.concatAll(new String[]{ISSN_PREFIX, code} );
		code = EanEncoder.encodeFixed(code, EanEncoder.digits, 12);
		return code;
	}
}
