/*
 * Decodes a token run as a DataLogic 2 of 5 symbol by turning the digit tokens into text,
 * returning null when no text results. No check digit is validated or split off, and create
 * supplies a fresh decoder instance.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class DataLogic2Of5Decoder extends ChecksumDecoderBase
{
	@Override
	public Decoder create()
	{
		return new DataLogic2Of5Decoder();
	}

	@Override
	public DecodeResult decode(Integer[] tokens, BaseDecodeType hint, DecodeContext context)
	{
		DecodeResult result =
			new DecodeResult(DecodeType.DATA_LOGIC_2_OF_5, tokens);

		String text =
			this.digitsToString(tokens);

		if (StringHelper.isNullOrEmpty(text))
		{
			return null;
		}

		result.text = text;
		// The check digit stays empty, so every decoded digit remains in text.
		result.checkDigit = "";

		return result;
	}
}
