package com.belvovio.signature.internal.barcode.checksum;

/**
 * Adds nothing to Ean13Checksum; only forwards the value to its constructor.
 */
class ChecksumVariantTwo extends Ean13Checksum {
	/// <summary>
	/// Creates an instance of the ChecksumVariantTwo class.
	/// </summary>
	/// <param name="value">The string for which the check digit is to be calculated.</param>
	public ChecksumVariantTwo(String value) {
		super(value);
	}
}
