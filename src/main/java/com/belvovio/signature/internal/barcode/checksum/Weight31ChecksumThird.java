/*
 * Adds nothing to Mod10Weight31Checksum; results match it for every input.
 */
package com.belvovio.signature.internal.barcode.checksum;

class Weight31ChecksumThird extends Mod10Weight31Checksum {
	public Weight31ChecksumThird(String input) {
		super(input);
	}
}
