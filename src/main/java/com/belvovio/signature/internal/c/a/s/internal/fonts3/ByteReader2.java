package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class ByteReader2
{
	private byte[] data;
	private int pos;
	private int length;

	public ByteReader2(byte[] data)
	{
		this.data = data;
		this.pos = 0;
		// The one-argument form stores the last index (length minus one) as the limit. The
		// three-argument form stores finish as given.
		this.length = data.length - 1;
	}

	public ByteReader2(byte[] data, int start, int finish)
	{
		this.data = data;
		this.pos = start;
		this.length = finish;
	}

	/**
	 * Reads any index of the array, regardless of position or limit.
	 */
	public final byte getByte(int pos)
	{
		return this.data[pos];
	}

	/**
	 The content of the reader.
	*/
	public final byte[] getData()
	{
		return this.data;
	}

	/**
	 The start position of content in the data.
	*/
	public final int getPosition()
	{
		return this.pos;
	}

	/**
	 The end position of content in the data.
	*/
	public final int getLimit()
	{
		return this.length;
	}
}
