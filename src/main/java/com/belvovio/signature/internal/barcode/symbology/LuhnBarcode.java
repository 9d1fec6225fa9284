package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

public class LuhnBarcode extends Interleaved2of5Encoder {

	public LuhnBarcode(BaseBarcodeOptions generationOptions) {
		super(generationOptions);
	}

	@Override
	public String passThrough(String first, String second) {
		return first + second;
	}

	/**
	 * Doubles every other digit starting from the rightmost. Doubled values of 10 or more add their
	 * digit sum. "12" gives 1+4 = 5, so the check digit is 5 and the result is "125".
	 */
	public String appendLuhnCheck(String data) {
		int sum = 0;
		boolean alt = data.length() % 2 == 1;
		for (int i = 0; i < data.length(); ++i) {
			int num = (int) (data.charAt(i) - 0x30);
			if (alt) {
				num *= 2;
				if (num >= 10) {
					++sum;
					num %= 10;
				}
			}

			sum += num;
			alt = !alt;
		}

		int checkDecimal = (10 - sum % 10);
		// A sum that is a multiple of 10 gives check digit 0.
		if (checkDecimal == 10) {
			this.setChecksumText("0");
			return data + 0;
		}

		this.setChecksumText(checkDecimal + "");
		return data + checkDecimal;
	}
}
