/*
 * Builds the EAN-14 text "(01)", then digits, then a check digit, and encodes it through the
 * linear base class. validateInput strips an optional "(01)" identifier and normalises the digits
 * with EanEncoder.encodeFixed. buildBarcodeText appends a check digit from the EAN-13 checksum
 * encoder and adds the prefix. encode uses that text except in LayoutProperties and AsyncBase
 * subclasses.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.shaded.barcode.engine.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.c.a.b.internal.options.Code128Options;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class Ean14Encoder extends LinearBarcodeBase {
	/**
	 * Passed as the last argument of EanEncoder.encodeFixed in validateInput; it is public, so it
	 * can be changed before encoding.
	 */
	public int checksumModulus = 13;

	public Ean14Encoder(Code128Options generationOptions) {
		super(generationOptions);
	}

	@Override
	protected String validateInput(String data) {
		String code = data;
		code = stripApplicationIdentifier(code, "01",
				"Wrong format of EAN14 input string.");

		String s = EanEncoder.encodeFixed(code, EanEncoder.digits,
				checksumModulus);

		// An input that normalisation changes is rejected only when text display is on; otherwise
		// the normalised string is used.
		if ((!StringHelper.isEqual(s, code)) && getSettings().isShowText()) {
			throw new BarCodeException(getInvalidCodeMessage());
		}

		return s;
	}

	protected String stripApplicationIdentifier(String input, String applIdCode,
			String exceptionMessage) {
		// Trimmed input without parentheses is returned as is. Otherwise exactly one '(' must come
		// before exactly one ')', with only applIdCode between them. The text after ')' is
		// returned, and anything before '(' is dropped. "(01)12345" gives "12345", while
		// "(02)12345" and "((01)" throw.
		input = StringHelper.trim(input);

		int startParentheses = -1;
		int endParentheses = -1;

		for (int i = 0; i < input.length(); ++i) {
			if (input.charAt(i) == '(') {
				if (startParentheses != -1) {
					throw new BarCodeException(exceptionMessage);
				}

				startParentheses = i;
			}

			if (input.charAt(i) == ')') {
				if (endParentheses != -1) {
					throw new BarCodeException(exceptionMessage);
				}

				endParentheses = i;
			}
		}

		if (startParentheses == -1 && endParentheses == -1) {
			return input;
		}

		if ((startParentheses < 0 && endParentheses >= 0)
				|| (startParentheses >= 0 && endParentheses < 0)) {
			throw new BarCodeException(exceptionMessage);
		}

		if (endParentheses < startParentheses) {
			throw new BarCodeException(exceptionMessage);
		}

		// The third argument is a length: end - 1 - start counts the characters strictly between
		// the parentheses.
		if (!StringHelper
				.isEqual(
						StringHelper.substring(input, startParentheses + 1,
								(endParentheses - 1) - startParentheses),
						applIdCode)) {
			throw new BarCodeException(exceptionMessage
					+ " Only "
					+ StringHelper.concat4(new String[] 
					{ "("
					, applIdCode
					, ") AI code is allowed."
					}));
		}

		return StringHelper.substringFrom2(input, endParentheses + 1);

	}

	public String buildBarcodeText(String data) {
		data = validateInput(data);
		Checksum checksum = new ChecksumFactory().createEncoder(
				EncodeTypes.EAN_13, data);

		if (checksum != null) {
			String checkSumValue = checksum.computeChecksum();
			if (checkSumValue != null) {
				data = StringHelper.concat7(data, TypeHelper.boxChar(checkSumValue.charAt(0)));
			}
		}

		// Inserting "(" at 0 and then ")" at 3 wraps the leading "01", so validated
		// "1234567890123" with check character c becomes "(01)1234567890123c".
		return StringHelper.insert3(
				StringHelper.insert3(StringHelper.concat4(new String[] { "01", data }),
						0, "("), 3, ")");
	}

	@Override
	public String encode(String data) {
		// Subclasses that are LayoutProperties or AsyncBase encode the raw data and skip building
		// the text.
		if (!TypeHelper.isInstanceOfType(this, LayoutProperties.class)
				&& !TypeHelper.isInstanceOfType(this, AsyncBase.class)) {
			this.setEncodedData(buildBarcodeText(data));
			return super.encode(this.getEncodedData());
		} else {
			return super.encode(data);
		}
	}
}
