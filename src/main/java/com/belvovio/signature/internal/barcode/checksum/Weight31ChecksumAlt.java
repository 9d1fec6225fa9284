package com.belvovio.signature.internal.barcode.checksum;

/**
 * Adds no behaviour; only passes the input to Mod10Weight31Checksum.
 */
class Weight31ChecksumAlt extends Mod10Weight31Checksum {
	/// <summary>
	/// Creates an instance of the Weight31ChecksumAlt class.
	/// </summary>
	/// <param name="input">The string for which the check digit is to be calculated.</param>
	public Weight31ChecksumAlt(String input) {
		super(input);
	}
}
