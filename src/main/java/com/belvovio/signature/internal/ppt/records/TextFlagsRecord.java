/*
 * Three-byte record: a reserved byte always written as zero, then two flag bytes that read as true
 * when nonzero and are written as 0 or 1.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class TextFlagsRecord extends Record
{
	private boolean flagA;
	private boolean flagB;

	TextFlagsRecord()
	{
		flagA = false;
		flagB = false;
		getHeader().setType(1022);
	}

	/**
	 * Forces the pair to flagA true and flagB false, whatever was read before.
	 */
	final void markSet()
	{
		flagA = true;
		flagB = false;
	}

	@Override
	protected void readFields(BinaryReader reader)
	{
		// reserved:
		reader.readByte();

		// Any nonzero byte counts as true, so a stored 0x02 is written back as 1.
		flagA = (reader.readByte() & 0xFF) != 0;
		flagB = (reader.readByte() & 0xFF) != 0;
	}

	@Override
	public void writeFields(BinaryWriter writer)
	{
		writer.writeByte((byte) 0);
		writer.writeByte((byte)(flagA ? 1 : 0));
		writer.writeByte((byte)(flagB ? 1 : 0));
	}

	@Override
	public int getDataSize()
	{
		return 3;
	}
}
