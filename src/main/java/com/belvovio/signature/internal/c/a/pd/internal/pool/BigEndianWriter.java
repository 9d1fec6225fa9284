/*
 * Writes numbers through a BinaryWriter2 over the given stream after reversing their byte order
 * with BitUtils. Single bytes and byte arrays pass through unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ClsCompliantAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class BigEndianWriter
{
	private final BinaryWriter2 stream;
	public BigEndianWriter(Stream stream)
	{
		this.stream = new BinaryWriter2(stream);
	}
	
	public Stream getStream()
	{
		return this.stream.getBaseStream();
	}
	
	public void writeInt(int value)
	{
		this.stream.writeInt(BitUtils.swapEndianInt(value));
	}

    @ClsCompliantAttribute(value = false)
	public void writeLong(long value)
	{
		// Writes four bytes: swapEndianLong keeps only the low 32 bits, so the upper half of value
		// does not reach the stream.
		this.stream.writeInt((int)BitUtils.swapEndianLong(value));
	}
	
	public void writeShort(int value)
	{
		// The cast keeps only the low 16 bits of value before the swap.
		this.stream.writeShort(BitUtils.swapEndianShort((short)(value)));
	}
	
	
	public void writeByte(byte value)
	{
		this.stream.writeByte(value);
	}
	
	public void writeBytes(byte[] buffer, int index, int count)
	{
		this.stream.writeBytes(buffer, index, count);
	}
	
	public void flush()
	{
		stream.flush();
	}
}
