/*
 * Turns scanned symbol values into an eight-digit EAN-8 result. expandDigits produces the digits,
 * a length other than eight or any value above nine rejects the input, formatDigits builds the
 * text and verifyChecksum checks it. decode applies the checksum only when the options do not turn
 * it off, while isValid runs the same steps and always applies it.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class Ean8Decoder extends NumericDecoderBase
{
	/**
	 * Creates new instance of decoder for recognizing
	 */
	@Override
	public DecodeResult2 create()
	{
		return new Ean8Decoder();
	}

	/**
	 * Decodes the given one-dimensional symbols into string.
	 *
	 * @param symbols Symbols for recognition.
	 * @return null if decoding can't be performed,
	 *         or the decoded result otherwise
	 */
	@Override
	public DecodeResult2.DecodeResult decode(final Integer[] symbols, final BaseDecodeType previous,
		final DetectionOptions options)
	{
		final Integer[] codes = expandDigits(symbols);
		if (codes.length != 8) { return null; }

		final DecodeResult2.DecodeResult result = new DecodeResult2.DecodeResult(DecodeType.EAN_8, codes);
		if (hasDigitAboveNine(codes)) { return null; }
		String store = formatDigits(codes);

		if (StringHelper.isNullOrEmpty(store)) { return null; }

		// With validation on, a null from verifyChecksum rejects the symbol; otherwise the text is
		// replaced by the checksum result's text, its check characters are kept and errorLevel
		// becomes 2. With it OFF the formatted digits are returned unverified and errorLevel is
		// not set here.
		if (ChecksumValidation.OFF != options.checksumValidation)
		{
			DecodeResult2.ChecksumResult checksumResult = verifyChecksum(store, DecodeType.EAN_8, 1);
			if (null == checksumResult) { return null; }

			result.checkChars = checksumResult.checkChars;
			store = checksumResult.text;
			result.errorLevel = 2;
		}
		result.text = store;
		return result;
	}

	/**
	 * Unlike decode, this always verifies the checksum whatever the detection options say, and
	 * reports only whether every step passed.
	 */
	public boolean isValid(final Integer[] codes)
	{
		final Integer[] tmp0 = expandDigits(codes);
		if (tmp0.length != 8) { return false; }

		if (hasDigitAboveNine(tmp0)) { return false; }

		String store = formatDigits(tmp0);

		if (StringHelper.isNullOrEmpty(store)) { return false; }

		DecodeResult2.ChecksumResult checksumResult = verifyChecksum(store, DecodeType.EAN_8, 1);
		if (null == checksumResult)
		{
			return false;
		}
		return true;
	}
}
