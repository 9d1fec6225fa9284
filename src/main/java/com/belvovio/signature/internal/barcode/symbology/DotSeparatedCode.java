/*
 * Formats UPC text by splitting its first 13 characters into groups of 5, 3, 3 and 2 joined by
 * dots, then a space and the rest.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

public class DotSeparatedCode extends UpcEncoder
{
	public DotSeparatedCode(BaseBarcodeOptions options)
	{
		super(options);
	}

	@Override
	protected String formatUpc(final String upcText)
	{
		// Expects at least 13 characters; for example, '12345678901234' becomes '12345.678.901.23
		// 4'.
		StringBuilderHelper pt = new StringBuilderHelper(upcText.length() + 5);
		pt.append(StringHelper.substring(upcText, 0, 5));
		pt.append('.');
		pt.append(StringHelper.substring(upcText, 5, 3));
		pt.append('.');
		pt.append(StringHelper.substring(upcText, 8, 3));
		pt.append('.');
		pt.append(StringHelper.substring(upcText, 11, 2));
		pt.append(' ');
		pt.append(StringHelper.substringFrom2(upcText, 13));
		return pt.toString();
	}
}
