/*
 * Adds nothing to UpcChecksum; it only forwards the content unchanged.
 */
package com.belvovio.signature.internal.barcode.checksum;

class UpcaChecksum extends UpcChecksum
{
	public UpcaChecksum(String content)
	{
		super(content);
	}
}
