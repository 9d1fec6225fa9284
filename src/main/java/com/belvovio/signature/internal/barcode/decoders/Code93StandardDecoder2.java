/*
 * Decodes a standard Code 93 symbol. The inner code values become text, and the last two
 * characters are taken as check characters. Code values 256 to 259 in both parts are expanded into
 * the markers "($)", "(%)", "(/)" and "(+)" before verifyChecksum runs on their concatenation.
 * After a successful check, decodeChecked strips those markers from the data text, while
 * checkDigit keeps the expanded form. isValid applies the same check without building a result and
 * serves as Code93Reader's validator.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.barcode.internal.ms.System.Text.StringBuilderHelper;

class Code93StandardDecoder2 extends Decoder
{
	@Override
	public Decoder newInstance()
	{
		return new Code93StandardDecoder2();
	}

	@Override
	public DecodeResult decode(Integer[] codeset, BaseDecodeType decodeType, DetectionOptions options)
	{
		DecodeResult result = new DecodeResult(DecodeType.CODE_93_STANDARD, codeset);

		String text = IntegerArrayUtils.rangeToString(codeset, 1, codeset.length - 2);
		if (StringHelper.isNullOrEmpty(text))
		{
			return null;
		}

		// At least two characters are needed, since the last two are always treated as check
		// characters.
		if (text.length() < 2)
		{
			return null;
		}

		ChecksumResult extraction = decodeChecked(text, options);
		if (null == extraction)
		{
			return null;
		}

		// With validation OFF only text is filled, so checkDigit and checkLength keep
		// ChecksumResult's defaults.
		result.checkDigit = extraction.checkDigit;
		result.text = extraction.text;
		result.checkLength = extraction.checkLength;

		return result;
	}

	/** 
	 Checks whether the code pattern carries a valid checksum.
	 
	 @param codeset The source code pattern.
	*/
	public boolean isValid(Integer[] codeset)
	{
		// Fewer than five code values are rejected before any text is built.
		if (codeset.length < 5)
		{
			return false;
		}

		String temp = IntegerArrayUtils.rangeToString(codeset, 1, codeset.length - 2);
		if (StringHelper.isNullOrEmpty(temp))
		{
			return false;
		}

		// The split matches decodeWithChecksum: all but the last two characters are data, and the
		// last two are the checksum.
		String text = expandShiftCodes(StringHelper.substring(temp, 0, (temp.length() - 2)));
		String checksum = expandShiftCodes(StringHelper.substring((temp), (temp.length() - 2), 2));

		// The length passed is that of the expanded checksum, so check characters 'A' and code
		// value 257 give "A(%)" and a length of 4.
		Object reader = verifyChecksum(StringHelper.concat4(new String[]{text, checksum}), DecodeType.CODE_93_STANDARD,
				(checksum.length()));
		return null != reader;
	}

	/** 
	 Decodes with checksum.
	 <param name="text">The text.</param>
	 <param name="options">The detection options.</param>
	 <returns>
	 Returns decoded result.
	 </returns>
	*/
	protected ChecksumResult decodeWithChecksum(String text, SingleDecodeType decodeType, DetectionOptions options)
	{
		ChecksumResult result = new ChecksumResult();

		String dataText = StringHelper.substring(text, 0, (text.length() - 2));
		String checksumText = StringHelper.substring(text, (text.length() - 2), 2);

		dataText = expandShiftCodes(dataText);
		checksumText = expandShiftCodes(checksumText);

		// With validation OFF the check characters are dropped without being checked.
		if (ChecksumValidation.OFF != options.checksumValidation)
		{
			Object reader = verifyChecksum(StringHelper.concat4(new String[]{dataText, checksumText}), decodeType,
					(checksumText.length()));
			if (null == reader)
			{
				return null;
			}

			result.checkDigit = checksumText;
			result.text = dataText;
			// checkLength is fixed at 3 for every verified result.
			result.checkLength = 3;
		}
		else
		{
			result.text = dataText;
		}

		return result;
	}

	protected String expandShiftCodes(String text)
	{
		StringBuilderHelper sb = new StringBuilderHelper();
		// Characters other than 256 to 259 are copied unchanged.
		for (int i = 0; i < text.length(); i++)
		{
			switch (text.charAt(i))
			{
			case(char)256:
				sb.append("($)");
				break;

			case(char)257:
				sb.append("(%)");
				break;

			case(char)258:
				sb.append("(/)");
				break;

			case(char)259:
				sb.append("(+)");
				break;

			default:
				sb.append(text.charAt(i));
				break;
			}
		}

		return sb.toString();
	}

	protected ChecksumResult decodeChecked(String text, DetectionOptions options)
	{
		ChecksumResult result = decodeWithChecksum(text, DecodeType.CODE_93_STANDARD, options);
		if (null == result)
		{
			return null;
		}

		// Markers are removed only after verification: text "AB", 256, "C" is checked as "AB($)C"
		// and returned as "ABC".
		result.text = stripShiftCodes(result.text);
		return result;
	}

	protected String stripShiftCodes(String text)
	{
		// Every occurrence of each marker is removed, including any that were already in the
		// decoded text before expansion.
		text = StringHelper.replace(text, "($)", "");
		text = StringHelper.replace(text, "(%)", "");
		text = StringHelper.replace(text, "(/)", "");
		text = StringHelper.replace(text, "(+)", "");

		return text;
	}
}
