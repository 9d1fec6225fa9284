/*
 * Decodes SCC-14 reads: the inherited extractSegment supplies the text and checksum data,
 * EncodingMode.tryFormat formats the text, and the read is kept only when it has the expected
 * shape.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.gs1.EncodingMode;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.tuples.Pair;

class Scc14Decoder extends Code128Decoder {

	@Override
	public SymbologyDecoder createInstance() {
		return new Scc14Decoder();
	}

	@Override
	public DecodeResult decode(Integer[] digits, BaseDecodeType type, DetectionOptions options) {
		DecodeResult result = new DecodeResult(DecodeType.SCC_14, digits);
		ChecksumResult checksumResult = extractSegment(digits, options);
		if (null == checksumResult) {
			return null;
		} else {
			result.checksum = checksumResult.checksum;
			result.checksumState = checksumResult.checksumState;
			Pair parsed = EncodingMode.tryFormat(checksumResult.codeText, new char[0]);
			// A failed format rejects the read.
			if (!(Boolean) parsed.second) {
				return null;
			} else {
				String formatted = (String) parsed.first;
				String plain = StringHelper.replace(StringHelper.replace(formatted, "(", ""), ")", "");
				// Once the parentheses are dropped, the text must be 16 characters starting with
				// "01", as "(01)12345678901234" gives "0112345678901234". The requested type must
				// also include SCC_14. The returned text is the formatted form after
				// replaceFunctionCodes.
				if (plain.length() == 16 && StringHelper.startsWith(plain, "01") && type.containsAny(DecodeType.SCC_14)) {
					result.codeText = replaceFunctionCodes(true, formatted);
					return result;
				} else {
					return null;
				}
			}
		}
	}
}
