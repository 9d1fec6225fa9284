/*
 * Adds nothing to Mod10Weight31Checksum; it only forwards the content.
 */
package com.belvovio.signature.internal.barcode.checksum;

class UpcChecksum extends Mod10Weight31Checksum
{
	public UpcChecksum(String content)
	{
		super(content);
	}
}
