/*
 * Helpers for numeric decoders: unpacking packed codes into two-digit values, testing for values
 * above nine, and rendering the last decimal digit of each value as text.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.collections2.GenericList;

abstract class NumericDecoderBase extends SymbologyDecoder {
	protected Integer[] expandDigits(Integer[] codes) {
		GenericList<Integer> values = new GenericList();

		for (int i = 0; i < codes.length; ++i) {
			int code = codes[i];
			// the part above 10000 tells how many values the code carries
			int kind = code / 10000;
			int payload = code % 10000;

			// Worked cases: 31234 has kind 3 and payload 1234, giving 12 and 34. 10567 has kind 1
			// and gives only 67, because the hundreds of its payload are dropped.
			switch (kind) {
			case 3:
				values.append(payload / 100);
				values.append(payload % 100);
				break;
			default:
				values.append(payload % 100);
			}
		}

		Integer[] result = new Integer[values.size()];

		for (int i = 0; i < result.length; ++i) {
			result[i] = (Integer) values.getItem(i);
		}

		return result;
	}

	protected boolean hasDigitAboveNine(Integer[] digits) {
		for (int i = 0; i < digits.length; ++i) {
			if (9 < digits[i]) {
				return true;
			}
		}

		return false;
	}

	protected String formatDigits(Integer[] digits) {
		StringBuilderHelper builder = new StringBuilderHelper();

		for (int i = 0; i < digits.length; ++i) {
			// Each value contributes only its last decimal digit, so 47 renders as 7.
			builder.append(Int32.toStringWithFormat(digits[i] % 10, ""));
		}

		return builder.toString();
	}
}
