/*
 * Decodes a Code 11 symbol from its code values into digit text and, unless checksum validation is
 * OFF, checks and removes the trailing check digits. decode turns the inner code values into
 * characters with encodeDigits. validateChecksum then splits off one or two check characters and
 * compares them with the value from the Code 11 checksum that ChecksumFactory creates. A mismatch
 * or empty text yields null.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.barcode.internal.ms.System.Text.StringBuilderHelper;

class Code11Decoder2 extends Decoder
{
	@Override
	public Decoder newInstance()
	{
		return new Code11Decoder2();
	}

	@Override
	public DecodeResult decode(Integer[] codeset, BaseDecodeType decodeType, DetectionOptions options)
	{
		DecodeResult result = new DecodeResult(DecodeType.CODE_11, codeset);

		// The range starts at index 1, so the first code value never becomes a digit.
		String text = encodeDigits(IntegerArrayUtils.copyRange(codeset, 1, codeset.length - 2));
		if (StringHelper.isNullOrEmpty(text))
		{
			return null;
		}

		if (ChecksumValidation.OFF != options.checksumValidation)
		{
			ChecksumResult extraction = validateChecksum(text);
			if (null == extraction)
			{
				return null;
			}

			result.checkDigit = extraction.checkDigit;
			// checkLength is set to 3 whether one or two check digits were found.
			result.checkLength = 3;

			// On success the check digits are already removed, so result.text holds only the data
			// part.
			text = extraction.text;
		}

		result.text = text;
		return result;
	}

	protected String encodeDigits(Integer[] digits)
	{
		StringBuilderHelper sb = new StringBuilderHelper();
		for (int i = 0; i < digits.length; i++)
		{
			// Only the value modulo 100 counts: 105 gives 5 and becomes "5", while 10 or 110 gives
			// 10 and becomes '-'.
			int cval = digits[i] % 100;
			if (cval < 10)
			{
				sb.append(Int32.toString(cval));
			}
			else
			{
				sb.append('-');
			}
		}

		return sb.toString();
	}

	protected ChecksumResult validateChecksum(String bcText)
	{
		ChecksumResult result = new ChecksumResult();

		// Texts of 12 or more characters carry two check digits, shorter ones carry one.
		boolean isDoubleChecksum = bcText.length() >= 12;
		// For "123456789012" (12 characters) the checksum is "12" and the value "1234567890"; for
		// "12345" the checksum is "5" and the value "1234".
		String checksum = isDoubleChecksum ? StringHelper.substring(bcText, bcText.length() - 2, 2) : StringHelper
				.substring(bcText, bcText.length() - 1, 1);
		String bcValue = isDoubleChecksum ? StringHelper.substring(bcText, 0, bcText.length() - 2) : StringHelper
				.substring(bcText, 0, bcText.length() - 1);

		ChecksumFactory factory = new ChecksumFactory();
		Checksum chk = factory.createDecoder(DecodeType.CODE_11, bcValue);
		String computed = null;
		// A null checksum object or a null computed checksum leaves computed null, which fails the
		// comparison below and yields null.
		if (null != chk)
		{
			String cs = chk.computeChecksum();
			if (null != cs)
			{
				if (!isDoubleChecksum)
				{
					// In single-digit mode only the first character of the computed checksum is
					// compared.
					cs = StringHelper.substring(cs, 0, 1);
				}

				computed = cs;
			}
		}

		if (null != computed && StringHelper.isEqual(computed, checksum))
		{
			result.checkDigit = computed;
			result.text = bcValue;
		}
		else
		{
			return null;
		}

		return result;
	}
}
