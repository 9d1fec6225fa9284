package com.belvovio.signature.internal.barcode.checksum;

/**
 Interface of all checksum classes.
 */
public interface Checksum
{
	/**
	 Compute checksum.
	 @return A string representation of the computed checksum.
	 */
	String computeChecksum();
}
