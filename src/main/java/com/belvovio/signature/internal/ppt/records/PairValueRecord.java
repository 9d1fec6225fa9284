/*
 * Eight-byte atom record holding two unsigned 32-bit values, read and written in the same order.
 * This class gives neither value an accessor.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class PairValueRecord extends AbstractAtomRecord
{
	private long first;
	private long second;

	PairValueRecord()
	{
		super(61460, (byte) 0);
	}

	@Override
	protected void readFields(BinaryReader reader)
	{
		first = reader.readUInt32();
		second = reader.readUInt32();
	}

	@Override
	public void writeFields(BinaryWriter writer)
	{
		// Each value is masked to its low 32 bits before writing.
		writer.writeUInt32(first & 0xFFFFFFFFL);
		writer.writeUInt32(second & 0xFFFFFFFFL);
	}

	@Override
	public int getDataSize()
	{
		return 8;
	}
}
