package com.belvovio.signature.internal.barcode.checksum;

/// <summary>
/// Provides a method to calculate the modulo 103 check-sum of code 128 barcode images.
/// </summary>
class Code128ChecksumAlt extends Code128Checksum {
	/// <summary>
	/// Creates an instance of the Code128ChecksumAlt class.
	/// </summary>
	/// <param name="input">The string for which the check character is to be calculated.</param>
	public Code128ChecksumAlt(String input) {
		// Adds no behaviour; the checksum is computed entirely by Code128Checksum.
		super(input);
	}
}
