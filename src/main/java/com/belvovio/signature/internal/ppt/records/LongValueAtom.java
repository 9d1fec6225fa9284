/*
 * Holds one unsigned 32-bit value as its four-byte payload.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class LongValueAtom extends Record
{
	private long value;

	public LongValueAtom()
	{
		super();
		getHeader().setType(3009);
	}

	@Override
	protected void read(BinaryReader reader)
	{
		value = reader.readUInt32();
	}

	@Override
	public void write(BinaryWriter writer)
	{
		// Masking keeps only the low 32 bits, so setValue(-1) is written as 4294967295.
		writer.write(value & 4294967295L);
	}

	@Override
	public int getRecordSize()
	{
		return 4;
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
