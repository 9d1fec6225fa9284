/*
 * Adds nothing to Code128ChecksumVariantA; it only forwards the content.
 */
package com.belvovio.signature.internal.barcode.checksum;

class Mod43Checksum extends Code128ChecksumVariantA
{
	public Mod43Checksum(String content)
	{
		super(content);
	}
}
