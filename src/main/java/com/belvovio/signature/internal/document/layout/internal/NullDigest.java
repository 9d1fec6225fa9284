/*
 * Collects written bytes in memory and returns them unchanged, acting as a pass-through digest
 * named "NULL". Reading drains the buffer, so each read yields only the bytes written since the
 * previous read or reset.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.io.ByteArrayOutputStream;

final class NullDigest implements ByteStream
{
	private ByteArrayOutputStream buffer;

	@Override
	public final String readText()
	{
		return "NULL";
	}

	NullDigest()
	{
		buffer = new ByteArrayOutputStream();
	}

	@Override
	public final int getPosition()
	{
		return this.buffer.size();
	}

	@Override
	public final void writeByte(byte data)
	{
		this.buffer.write(data);
	}

	@Override
	public final void writeBytes(byte[] data, int offset, int length)
	{
		this.buffer.write(data, offset, length);
	}

	@Override
	public final int readBytes(byte[] data, int offset)
	{
		// The target needs room for getPosition() bytes from offset, or arraycopy throws;
		// afterwards the buffer is emptied.
		byte[] source = this.buffer.toByteArray();
		System.arraycopy(source, 0, data, offset, source.length);
		this.buffer.reset();
		return source.length;
	}

	@Override
	public final void reset()
	{
		this.buffer.reset();
	}
	
	/**
	 * Always returns -1.
	 */
	@Override
	public final int available()
	{
		return -1;
	}
}
