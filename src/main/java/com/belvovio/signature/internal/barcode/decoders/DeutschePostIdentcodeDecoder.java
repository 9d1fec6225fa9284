/*
 * Decodes Deutsche Post Identcode reads of exactly six values into text, checking the checksum
 * unless validation is OFF.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class DeutschePostIdentcodeDecoder extends Interleaved2Of5Recognizer {

	@Override
	public SymbologyDecoder createInstance() {
		return new DeutschePostIdentcodeDecoder();
	}

	@Override
	public DecodeResult decode(Integer[] digits, BaseDecodeType type, DetectionOptions options) {
		if (digits.length != 6) {
			return null;
		} else {
			DecodeResult result = new DecodeResult(DecodeType.DEUTSCHE_POST_IDENTCODE, digits);
			String text = digitsToString(digits);
			if (StringHelper.isNullOrEmpty(text)) {
				return null;
			} else {
				// Unlike decodeWithChecksum, any setting other than OFF makes the check mandatory
				// here. A failure returns null, and a pass sets checksumState 3, the checksum and
				// the verifier's code text. With OFF, the raw digit text is returned and no
				// checksum state is set.
				if (options.checksumValidation != ChecksumValidation.OFF) {
					ChecksumResult checksumResult = verifyChecksum(text, DecodeType.DEUTSCHE_POST_IDENTCODE, 1);
					if (null == checksumResult) {
						return null;
					}

					result.checksumState = 3;
					result.checksum = checksumResult.checksum;
					text = checksumResult.codeText;
				}

				result.codeText = text;
				return result;
			}
		}
	}
}
