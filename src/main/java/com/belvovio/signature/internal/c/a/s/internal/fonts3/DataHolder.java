/*
 * Mutable holder for one byte array that starts as null and is read or replaced through its getter
 * and setter.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class DataHolder
{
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
