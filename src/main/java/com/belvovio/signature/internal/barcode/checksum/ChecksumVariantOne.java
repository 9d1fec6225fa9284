package com.belvovio.signature.internal.barcode.checksum;

/**
 * Adds nothing to Ean13Checksum; only forwards the value to its constructor.
 */
class ChecksumVariantOne extends Ean13Checksum {
	/// <summary>
	/// Creates an instance of the ChecksumVariantOne class.
	/// </summary>
	/// <param name="value">The string for which the check digit is to be calculated.</param>
	public ChecksumVariantOne(String value) {
		super(value);
	}
}
