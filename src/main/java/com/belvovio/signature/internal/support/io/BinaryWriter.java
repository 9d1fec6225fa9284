/*
 * Writes typed values to a Stream through a wrapped LittleEndianWriter. Integer values pass
 * through BitUtils reversal helpers before writing, while single bytes, byte ranges and flush are
 * forwarded unchanged. Data reaches the stream only through the wrapped writer, so flush belongs
 * at the end of writing.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.shared.lib.core.internal.binary.LittleEndianWriter;
import com.belvovio.signature.internal.shared.lib.core.internal.lang.ClsCompliant;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class BinaryWriter
{
	private final LittleEndianWriter writer;

	public BinaryWriter(Stream baseStream)
	{
		this.writer = new LittleEndianWriter(baseStream);
	}

	public Stream getBaseStream()
	{
		return this.writer.getBaseStream();
	}

	public void writeInt32(int value)
	{
		this.writer.writeInt32(BitUtils.reverseBytes(value));
	}

	@ClsCompliant(isCompliant = false)
	public void writeInt64(long value)
	{
		this.writer.writeInt32((int)BitUtils.reverseBytes(value));
	}

	@ClsCompliant(isCompliant = false)
	public void writeUInt32(int value)
	{
		this.writer.writeInt32(BitUtils.reverseBytes16(value));
	}

	public void writeInt16(int value)
	{
		// The short cast keeps only the low 16 bits before reversal, e.g. 0x12345 becomes 0x2345.
		this.writer.writeInt16(BitUtils.reverseBytes((short)value));
	}

	public void writeByte(byte value)
	{
		this.writer.writeByte(value);
	}

	public void write(byte[] buffer, int index, int count)
	{
		this.writer.write(buffer, index, count);
	}

	public void flush()
	{
		this.writer.flush();
	}
}
