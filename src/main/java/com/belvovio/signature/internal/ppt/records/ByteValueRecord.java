/*
 * Record whose payload is a single byte: readFields and writeFields move that byte, and
 * getDataSize reports 1 so the declared length matches what is written.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ByteValueRecord extends Record
{
	private byte value;

	ByteValueRecord()
	{
		getHeader().setType(1061);
	}

	@Override
	protected void readFields(BinaryReader reader)
	{
		value = reader.readByte();
	}

	@Override
	public void writeFields(BinaryWriter writer)
	{
		writer.writeByte(value);
	}

	@Override
	public int getDataSize()
	{
		return 1;
	}
}
