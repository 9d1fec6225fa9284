/*
 * Wraps a byte array together with a start and end position, exposing them only through getters.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class ByteSegment
{
	private byte[] data;
	private int start;
	private int end;

	public ByteSegment(byte[] data)
	{
		this.data = data;
		start = 0;
		// The end position is inclusive, so an empty array gives an end of -1.
		end = data.length - 1;
	}

	public ByteSegment(byte[] data, int start, int end)
	{
		this.data = data;
		this.start = start;
		this.end = end;
	}
	
	public byte byteAt(int index)
	{
		// The index is applied to the whole array, not relative to the start position.
		return data[index];
	}

	public byte[] getData()
	{
		return data;
	}
	
	public int getStart()
	{
		return start;
	}
	
	public int getEnd()
	{
		return end;
	}
}
