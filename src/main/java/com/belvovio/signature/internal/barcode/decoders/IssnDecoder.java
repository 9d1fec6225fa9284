/*
 * Decodes an ISSN from an EAN-13 style digit sequence. The tokens are expanded to exactly 12
 * digits and built into 13-character text that must begin with 977. That text is checksum-verified
 * unless validation is off, then cut down to the ISSN digits with a freshly computed mod 11 check
 * character appended. Any failed step returns null.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class IssnDecoder extends Ean13Decoder
{
	@Override
	public Decoder create()
	{
		return new IssnDecoder();
	}

	@Override
	public DecodeResult decode(Integer[] tokens, BaseDecodeType hint, DecodeContext context)
	{
		Integer[] fullDigits =
			this.expandDigits(tokens);

		// There should be 12 digits
		if (fullDigits.length != 12)
		{
			return null;
		}

		DecodeResult result = new DecodeResult(DecodeType.ISSN, fullDigits);

		// Build text from the digit tokens        
		String text =
			this.buildEan13Text(fullDigits);

		if (StringHelper.isNullOrEmpty(text))
		{
			return null;
		}

		if (text.length() != 13)
		{
			return null;
		}

		// The text must start with 977 for ISSN
		if (!(StringHelper.startsWith(text, "977")))
		{
			return null;
		}

		// With validation off, the text is used as built; otherwise a failed checksum rejects the
		// symbol, and the text returned by the check replaces it before formatting.
		if (ChecksumValidation.OFF != context.checksumValidation)
		{
			ChecksumResult checksumResult =
				this.computeChecksum(text, DecodeType.ISSN, 1);

			if (null == checksumResult)
			{
				return null;
			}

			result.checkDigit = checksumResult.checkDigit;

			text = checksumResult.text;
			result.checksumLevel = 2;
		}

		result.text = this.formatIssn(text);

		return result;
	}

	protected String formatIssn(String text)
	{
		// Remove 977
		text =
			StringHelper.removeRange(
				text, 0, 3);

		// Remove the last two digits
		text =
			StringHelper.removeRange(
				text, text.length() - 2, 2);

		// The appended character comes from computeCheckDigit, so the ISSN check character is
		// recomputed rather than read from the barcode.
		return StringHelper.concat(text, this.computeCheckDigit(text));
	}

	protected String computeCheckDigit(String issn)
	{
		// Prepare for computation by reversing text
		char[] array =
			StringHelper.toCharArray(
				issn);

		DotNetArray.reverse(
			DotNetArray.wrap(array));

		// Get reversed text
		String text =
			StringHelper.fromChars(array);

		// After reversal, the last seven characters are the first seven of issn in reverse order,
		// so only those seven contribute and any later characters are ignored.
		text =
			StringHelper.substring(
				text, text.length() - 7, 7);

		int checksum =
				0;

		for (int i = 0; i < text.length(); i++)
		{
			int digit =
				Int32.parse(
					CharUtil.charToString(
						text.charAt(i)));

			// Weights run from 2 at the seventh original digit up to 8 at the first.
			checksum += digit * (i + 2);
		}

		// Remainder 0 gives 11 and maps to '0', and remainder 1 gives 10 and maps to 'X'; for
		// example, a sum of 91 leaves 3, giving 8 and the digit '8'.
		checksum =
			11 - checksum % 11
		;

		char check;

		switch (checksum)
		{
			case 11:
				check = '0';
				break;
			case 10:
				check = 'X';
				break;
			default:
				check = (char) ('0' + checksum);
				break;
		}

		return CharUtil.charToString(
			check);
	}
}
