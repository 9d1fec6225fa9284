/*
 * Holds a byte array set once in the constructor; the reference is fixed but the array's contents
 * are not.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FontDataBlock
{
	private final byte[] data;

	public final byte[] getData()
	{
		return this.data;
	}

	public FontDataBlock(byte[] data)
	{
		this.data = data;
	}
}
