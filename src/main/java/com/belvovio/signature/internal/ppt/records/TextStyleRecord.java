/*
 * Twenty-four-byte record with header version 1 holding five values and a trailing field. The
 * trailing four bytes are skipped on read and always written as the constant 0x7A4F00. offset and
 * extra are unsigned 32-bit values held in longs.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class TextStyleRecord extends Record
{
	private int firstValue;
	private int secondValue;
	private long offset;
	private int fontIndex;
	private long extra;

	/**
	 * Defaults for a newly built record: firstValue 1, fontIndex 4, and 0 for the rest. readFields
	 * overwrites all of them.
	 */
	TextStyleRecord()
	{
		getHeader().setType(4035);
		getHeader().setVersion((byte) 0x1);
		firstValue = 1;
		secondValue = 0;
		offset = 0x00000000;
		fontIndex = 4;
		extra = 0;
	}

	@Override
	protected void readFields(BinaryReader reader)
	{
		firstValue = reader.readInt32();
		secondValue = reader.readInt32();
		offset = reader.readUInt32();
		fontIndex = reader.readInt32();
		extra = reader.readUInt32();
		// The trailing field is read and discarded. writeFields emits a fixed value in its place,
		// so whatever was read is not preserved.
		reader.readInt32();
	}

	@Override
	public void writeFields(BinaryWriter writer)
	{
		writer.writeInt32(firstValue);
		writer.writeInt32(secondValue);
		// Masking keeps the low 32 bits of offset, and likewise of extra below, before they are
		// written.
		writer.writeUInt32(offset & 0xFFFFFFFFL);
		writer.writeInt32(fontIndex);
		writer.writeUInt32(extra & 0xFFFFFFFFL);
		writer.writeInt32(0x7A4F00);
	}

	@Override
	public int getDataSize()
	{
		return 24;
	}

	public final int getFirstValue()
	{
		return firstValue;
	}

	public final void setFirstValue(int value)
	{
		firstValue = value;
	}

	public final void setSecondValue(int value)
	{
		secondValue = value;
	}

	public final long getOffset()
	{
		return offset;
	}

	public final void setOffset(long value)
	{
		offset = value;
	}

	public final void setFontIndex(int value)
	{
		fontIndex = value;
	}

	public final long getExtra()
	{
		return extra;
	}

	public final void setExtra(long value)
	{
		extra = value;
	}
}
