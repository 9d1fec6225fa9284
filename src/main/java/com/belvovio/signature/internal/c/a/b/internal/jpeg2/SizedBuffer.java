/*
 * Mutable pair of a byte array and a count. The setters do not tie the count to the array length.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

public class SizedBuffer
{
	public int getCount()
	{
		return count;
	}

	public void setCount(int value)
	{
		count = value;
	}

	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] value)
	{
		data = value;
	}

	private int count;
	private byte[] data;

}
