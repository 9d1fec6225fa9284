/*
 * Backs the DataBuffer2 read and write hooks with a single byte array. Every raw read, raw write
 * and writeTo call indexes straight into that array at the offset it is given. After release drops
 * the array, any hook throws NullPointerException.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.system.io.StreamWriter;

class ByteArrayStream extends DataBuffer2
{
	private byte[] buffer;

	public ByteArrayStream(int capacity)
	{
		this(new byte[capacity], 0);
	}

	public ByteArrayStream(byte[] buffer)
	{
		this(buffer, buffer.length);
	}

	/**
	 * Hands the base the given length and the array size. The capacity constructor passes 0 for a
	 * fresh array, and the wrapping constructor passes the full array size.
	 */
	public ByteArrayStream(byte[] buffer, int length)
	{
		super(length,buffer.length);
		this.buffer = buffer;
	}

	@Override
	protected void writeRawByte(int offset, byte value)
	{
		buffer[offset] = value;
	}

	@Override
	protected int writeRaw(int offset, byte[] buffer, int index, int length)
	{
		BaseArray.copy(BaseArray.wrapArray(buffer), index, BaseArray.wrapArray(this.buffer), offset, length);
		return length;
	}

	@Override
	protected int readRawByte(int offset)
	{
		// The mask turns the signed byte into a value from 0 to 255, so the stored byte 0xF0 reads
		// as 240, not -16.
		return buffer[offset] & 0xFF;
	}


	@Override
	protected int readRaw(int offset, byte[] buffer, int index, int length)
	{
		BaseArray.copy(BaseArray.wrapArray(this.buffer), offset, BaseArray.wrapArray(buffer), index, length);
		return length;
	}

	@Override
	public void release()
	{
		buffer = null;
	}

	@Override
	public int writeTo(StreamWriter extStream, int readOffset, int length)
	{
		extStream.getBaseStream().write(buffer, readOffset, length);
		return length;
	}
}
