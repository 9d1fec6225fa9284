/*
 * Holds a single unsigned byte as its whole payload, so the record is always one byte long.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ByteValueAtom extends Record
{
	private int value;

	public ByteValueAtom()
	{
		super();
		getHeader().setType(3037);
	}

	public final int getValue()
	{
		return value;
	}

	public final void setValue(int value)
	{
		this.value = value;
	}

	@Override
	protected void read(BinaryReader reader)
	{
		value = reader.readByte() & 255;
	}

	@Override
	public void write(BinaryWriter writer)
	{
		// Only the low 8 bits are written, so a value of 300 is stored as 44 and reads back as 44.
		writer.write((byte)value);
	}

	@Override
	public int getRecordSize()
	{
		return 1;
	}
}
