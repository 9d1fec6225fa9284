/*
 * Pairs a name string with a byte array; both are plain mutable fields that are set and returned
 * without checks.
 */
package com.belvovio.signature.internal.imaging.codec.afmdata;

public class EncodedName
{
	private String name;
	public final String getName()
	{
		return this.name;
	}
	public final void setName(String value)
	{
		this.name = value;
	}

	private byte[] data;
	public final byte[] getData()
	{
		return this.data;
	}
	public final void setData(byte[] value)
	{
		this.data = value;
	}

}
