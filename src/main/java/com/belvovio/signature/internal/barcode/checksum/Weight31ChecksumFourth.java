/*
 * Inherits the 3 and 1 weighted check digit through Weight31ChecksumSecond unchanged.
 */
package com.belvovio.signature.internal.barcode.checksum;

class Weight31ChecksumFourth extends Weight31ChecksumSecond {
	public Weight31ChecksumFourth(String input) {
		super(input);
	}
}
