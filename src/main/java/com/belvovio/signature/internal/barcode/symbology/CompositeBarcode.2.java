/*
 * Extends Interleaved2of5Encoder, reusing its settings constructor, and overrides passThrough so
 * that it returns the code string followed directly by the text string.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

public class CompositeBarcode extends Interleaved2of5Encoder {

	public CompositeBarcode(BaseBarcodeOptions settings) {
		super(settings);
	}

	@Override
	public String passThrough(String code, String text) {
		return StringHelper.concatAll(new String[]{code, text} );
	}


}
