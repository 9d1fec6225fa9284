/*
 * Decodes a HIBC PAS symbol carried in Code 128. extractSegment from the Code 128 base yields the
 * text. A HIBC checksum over a window of that text must then match the character that ends the
 * window. The whole text is returned, including any characters outside the window.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.HibcChecksum;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class HibcCode128PasDecoder extends Code128Decoder
{
	@Override
	public Decoder newInstance()
	{
		return new HibcCode128PasDecoder();
	}

	@Override
	public DecodeResult decode(Integer[] codeset, BaseDecodeType decodeType, DetectionOptions options)
	{
		DecodeResult result = new DecodeResult(DecodeType.HIBC_CODE_128_PAS, codeset);

		ChecksumResult parts = extractSegment(codeset, options);
		if (null == parts)
		{
			return null;
		}

		result.checkDigit = parts.checkDigit;
		result.checkLength = parts.checkLength;
		String text = parts.text;
		if (StringHelper.isNullOrEmpty(text))
		{
			return null;
		}

		int offset = 0;
		int length = text.length();
		// When this prefix and suffix test passes, the window starts 7 characters in and is 9
		// shorter, so a 20-character text is checked over indexes 7 to 17.
		if (StringHelper.startsWith(text, "") && StringHelper.endsWith(text, ""))
		{
			offset += 7;
			length -= 9;
		}

		// Windows under 4 characters are rejected, which after the trim means texts under 13
		// characters.
		if (length < 4)
		{
			return null;
		}

		// The checksum covers the whole window except its last character, which is the one read at
		// offset + length - 1.
		HibcChecksum checksum = new HibcChecksum(StringHelper.substring(text, offset, (length - 1)));
		String computed = checksum.computeChecksum();
		char extracted = text.charAt(offset + length - 1);

		if (null != computed && computed.charAt(0) == extracted && "".equals(StringHelper.substring(text, offset, (2))))
		{
			result.text = text;
		}
		else
		{
			return null;
		}

		return result;
	}
}
