package com.belvovio.signature.internal.barcode.checksum;

/**
 * Adds no behaviour; the digit is computed exactly as in AlternatingWeight49Checksum.
 */
class AlternatingWeight49ChecksumAlt extends AlternatingWeight49Checksum {
	/// <summary>
	/// Creates an instance of the AlternatingWeight49ChecksumAlt class.
	/// </summary>
	/// <param name="input">The string for which the check digit is to be calculated.</param>
	public AlternatingWeight49ChecksumAlt(String input) {
		super(input);
	}
}
