/*
 * Decodes Matrix 2 of 5 by passing the inner width values to the shared checksum decoding in
 * ChecksumDecoderBase, tagged as MATRIX_2_OF_5.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class Matrix2Of5Decoder extends ChecksumDecoderBase {

		@Override
		public DecodeResult2 createCopy() {
			return new Matrix2Of5Decoder();
		}

		@Override
		public DecodeResult2.DecodeResult decode(Integer[] widths, BaseDecodeType hint, DetectionOptions options) {
			// The copied range starts at index 1 and is given widths.length - 2, which leaves out
			// the edge entries; the last argument is false.
			return this.decodeRange(IntegerArrayUtils.copyRange(widths, 1, widths.length - 2),
					options, DecodeType.MATRIX_2_OF_5, false);
		}
}
