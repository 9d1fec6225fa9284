/*
 * The pass-through step joins the two parts with no separator, so "AB" and "12" give "AB12".
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

public class ConcatBarcode extends CompositeBarcode {
	public ConcatBarcode(BaseBarcodeOptions generationOptions) {
		super(generationOptions);
	}

	@Override
	public String passThrough(String first, String second) {
		return first + second;
	}
}
