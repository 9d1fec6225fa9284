/*
 * Adds nothing to Mod10Weight31Checksum; it only forwards the content.
 */
package com.belvovio.signature.internal.barcode.checksum;

class Mod10Checksum extends Mod10Weight31Checksum
{
	public Mod10Checksum(String content)
	{
		super(content);
	}
}
