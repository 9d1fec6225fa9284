package com.belvovio.signature.internal.barcode.checksum;

/// <summary>
/// Provides a method to calculate the modulo 103 check-sum of code 128 barcode images.
/// </summary>
class Code128ChecksumBase extends Code128Checksum {	
	/// <summary>
	/// Creates an instance of the Code128ChecksumBase class.
	/// </summary>
	/// <param name="input">The string for which the check character is to be calculated.</param>
	public Code128ChecksumBase(String input) {
		// Adds no behaviour; subclasses get the modulo 103 calculation of Code128Checksum
		// unchanged.
		super(input);
	}

}
