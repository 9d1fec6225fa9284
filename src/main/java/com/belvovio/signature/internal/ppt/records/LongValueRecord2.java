/*
 * Eight-byte record holding one unsigned 32-bit value, followed by four bytes that are skipped on
 * read and always written as zero.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class LongValueRecord2 extends Record
{
	private long value;

	public LongValueRecord2()
	{
		getHeader().setType(11013);
	}

	@Override
	protected void readFields(BinaryReader reader)
	{
		value = reader.readUInt32();
		// Reads and drops the second field so the stream ends up at the record's end; its value is
		// not kept.
		reader.readUInt32();
	}

	@Override
	public void writeFields(BinaryWriter writer)
	{
		// Masking keeps the low 32 bits of a value set above that range.
		writer.writeUInt32(value & 0xFFFFFFFFL);
		writer.writeUInt32(0L);
	}

	@Override
	public int getDataSize()
	{
		return 8;
	}

	public final long getValue()
	{
		return value;
	}

	public final void setValue(long value)
	{
		this.value = value;
	}
}
