/*
 * Four-byte record holding one 32-bit value, stored as an int but exposed as an unsigned long; a
 * new record starts at 1.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class IntValueRecord extends Record
{
	private int value;

	public IntValueRecord()
	{
		getHeader().setType(1034);
		value = 1;
	}

	@Override
	protected void readFields(BinaryReader reader)
	{
		value = reader.readInt32();
	}

	@Override
	public void writeFields(BinaryWriter writer)
	{
		writer.writeInt32(value);
	}

	@Override
	public int getDataSize()
	{
		return 4;
	}

	public final long getValue()
	{
		// Masking reads the stored int as unsigned. For example, a stored -1 is returned as
		// 4294967295.
		return value & 0xFFFFFFFFL;
	}

	public final void setValue(long value)
	{
		// Only the low 32 bits are kept, so setValue(4294967296) stores 0.
		this.value = (int)value;
	}
}
