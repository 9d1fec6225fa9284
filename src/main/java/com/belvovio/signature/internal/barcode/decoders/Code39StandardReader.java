/*
 * Turns a Code 39 element id array into text. It reads the ids between the first and last entries
 * as a string and, when checksum validation is ON, accepts only text that validateChecksum
 * confirms.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class Code39StandardReader extends Decoder {
	@Override
	public Decoder copy() {
		return new Code39StandardReader();
	}
	/**
	 * Decode bars into a Code 39 standard string. The start and stop
	 * characters are skipped; the checksum is validated when required.
	 */
	@Override
	public DecodeResult decode(Integer[] element, BaseDecodeType symbologies, DecodeContext parameters) {
		DecodeResult result = new DecodeResult(DecodeType.CODE_39_STANDARD,
				element);
		String text = IntegerArrayUtils.rangeToString(element, 1, element.length - 2);
		// An empty inner range yields null, so no result is produced.
		if (StringHelper.isNullOrEmpty(text)) {
			return null;
		}

		if (ChecksumValidation.ON == parameters.checksumValidation) {
			ChecksumResult calculated = validateChecksum(text,
					DecodeType.CODE_39_STANDARD, 1);
			// A failed check rejects the symbol; a passing one sets checksum level 3 and replaces
			// the text with the validated text.
			if (null == calculated)
				return null;
			result.checksum = calculated.checksum;
			result.checksumLevel = 3;
			text = calculated.text;
		}

		result.text = text;
		return result;
	}
}
