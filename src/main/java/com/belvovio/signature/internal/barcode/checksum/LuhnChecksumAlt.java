package com.belvovio.signature.internal.barcode.checksum;

/**
 * Only forwards the value to the Interleaved25Symbology constructor; nothing is overridden.
 */
class LuhnChecksumAlt extends Interleaved25Symbology {
	/// <summary>
	/// Creates an instance of the LuhnChecksumAlt class
	/// </summary>
	/// <param name="value">The string for which the check digit is to be calculated.</param>
	public LuhnChecksumAlt(String value) {
		super(value);
	}
}
