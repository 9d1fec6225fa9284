/*
 * Reuses the EAN-13 computation unchanged, because its weights start from the right.
 */
package com.belvovio.signature.internal.barcode.checksum;

public class Ean8Checksum extends Ean13Checksum
{
	public Ean8Checksum(String content)
	{
		super(content);
	}
}
