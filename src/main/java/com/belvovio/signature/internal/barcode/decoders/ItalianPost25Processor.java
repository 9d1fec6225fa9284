/*
 * Decodes Italian Post 2 of 5 using the interleaved 2 of 5 digit conversion. Only segments of
 * exactly six elements are accepted. When checksum validation is ON, the text is replaced by the
 * validated data and the checksum is recorded.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class ItalianPost25Processor extends Interleaved2Of5Recognizer
{
	@Override
	public DecodeResult2 createCopy()
	{
		return new ItalianPost25Processor();
	}

	@Override
	public DecodeResult2.DecodeResult decode(Integer[] segment, BaseDecodeType decodeType, DetectionOptions detectOptions)
	{
		// 6 Character
		if (segment.length != 6)
		{
			return null;
		}
		DecodeResult2.DecodeResult result = new DecodeResult2.DecodeResult(DecodeType.ITALIAN_POST_25, segment);
		String seq = this.toDigitString(segment);

		if (StringHelper.isNullOrEmpty(seq))
		{
			return null;
		}

		// A null checksum result rejects the whole read; level 3 is set only after the check
		// passes.
		if (detectOptions.checksumValidation == ChecksumValidation.ON)
		{
			DecodeResult2.ChecksumResult checksumResult = this.validateChecksum(seq, DecodeType.ITALIAN_POST_25, 1);
			if (null == checksumResult)
			{
				return null;
			}
			result.checksumLevel = 3;
			result.checksum = checksumResult.checksum;
			seq = checksumResult.data;
		}
		result.text = seq;
		return result;
	}
}
