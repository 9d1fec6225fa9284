/*
 * Adds nothing to Mod10Weight31Checksum; it only forwards the content.
 */
package com.belvovio.signature.internal.barcode.checksum;

class Mod16Checksum extends Mod10Weight31Checksum
{
	public Mod16Checksum(String content)
	{
		super(content);
	}
}
