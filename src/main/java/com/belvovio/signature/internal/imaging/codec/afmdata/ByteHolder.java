/*
 * Holds one byte array; the setter keeps the passed reference without copying it.
 */
package com.belvovio.signature.internal.imaging.codec.afmdata;

public class ByteHolder
{
	private byte[] bytes;
	public final byte[] getBytes()
	{
		return this.bytes;
	}
	public final void setBytes(byte[] value)
	{
		this.bytes = value;
	}

}
