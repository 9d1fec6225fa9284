package com.belvovio.signature.internal.barcode.checksum;

/// <summary>
/// Provides a method to calculate the modulo 103 check-sum of code 128 barcode images.
/// </summary>
class Code128ChecksumVariantB extends Code128ChecksumBase {	
	/// <summary>
	/// Creates an instance of the Code128ChecksumVariantB class.
	/// </summary>
	/// <param name="input">The string for which the check character is to be calculated.</param>
	public Code128ChecksumVariantB(String input) {
		// Only passes the input up; the checksum comes from Code128Checksum through
		// Code128ChecksumBase.
		super(input);
	}

}
