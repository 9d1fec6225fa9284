package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Stream filter types.
 */
final class FilterName extends Enum {

	/**
	 * No filtering.
	 */
	public static final int NONE = 0;

	/**
	 * ASCII hexadecimal representation.
	 */
	public static final int ASCII_HEX_DECODE = 1;

	/**
	 * ASCII base-85 representation.
	 */
	public static final int ASCII85_DECODE = 2;

	/**
	 * LZW (Lempel-Ziv-Welch) compression.
	 */
	public static final int LZW_DECODE = 3;

	public static final int FLATE_DECODE = 4;

	/**
	 * Run length compression.
	 */
	public static final int RUN_LENGTH_DECODE = 5;

	/**
	 * Group 3 or 4 CCITT (Consultative Committee for International Telegraphy and Telephony) facsimile standard.
	 */
	public static final int CCITT_FAX_DECODE = 6;

	public static final int JBIG2_DECODE = 7;

	/**
	 * Discrete cosine transform for grayscale and color images.
	 */
	public static final int DCT_DECODE = 8;

	public static final int JPX_DECODE = 9;

	public static final int CRYPT = 10;

	/**
	 * Each registered name is the PDF filter name without its slash. Keep each name paired with
	 * the constant of the same value.
	 */
	private static final class FilterNameRegistrar extends Enum.SimpleEnum {
		FilterNameRegistrar() {
			super(FilterName.class, Integer.class);
			addConstant("None", 0L);
			addConstant("ASCIIHexDecode", 1L);
			addConstant("ASCII85Decode", 2L);
			addConstant("LZWDecode", 3L);
			addConstant("FlateDecode", 4L);
			addConstant("RunLengthDecode", 5L);
			addConstant("CCITTFaxDecode", 6L);
			addConstant("JBIG2Decode", 7L);
			addConstant("DCTDecode", 8L);
			addConstant("JPXDecode", 9L);
			addConstant("Crypt", 10L);
		}
	}

	/**
	 * No public constructor available.
	 */
	private FilterName() {
	}

	static {
		// Registration runs once, when the class is first initialized.
		Enum.register(new FilterNameRegistrar());
	}
}
