package com.belvovio.signature.internal.barcode.checksum;

/**
 * Adds nothing to Ean13Checksum; only forwards the value to its constructor.
 */
class ChecksumVariantThree extends Ean13Checksum {
	/// <summary>
	/// Creates an instance of the ChecksumVariantThree class.
	/// </summary>
	/// <param name="value">The string for which the check digit is to be calculated.</param>
	public ChecksumVariantThree(String value) {
		super(value);
	}
}
