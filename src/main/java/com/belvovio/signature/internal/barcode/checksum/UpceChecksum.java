/*
 * Adds nothing to UpcChecksum; it only forwards the content unchanged.
 */
package com.belvovio.signature.internal.barcode.checksum;

class UpceChecksum extends UpcChecksum
{
	public UpceChecksum(String content)
	{
		super(content);
	}
}
