/*
 * Holds a format code, a name and a byte array, each stored by a plain setter that keeps the given
 * reference.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering2;

public final class ImageSource
{
	private int format;
	private String name;
	private byte[] data;

	public void setFormat(int value)
	{
		this.format = value;
	}

	public void setName(String value)
	{
		this.name = value;
	}

	public void setData(byte[] value)
	{
		this.data = value;
	}
}
