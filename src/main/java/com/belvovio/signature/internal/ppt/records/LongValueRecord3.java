/*
 * A storage entry named \.. with the MonikerFactory parent-path class id, holding one unsigned
 * 32-bit value. read widens it into a long so values above 2147483647 stay positive, and getSize
 * reports 4 bytes.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.slides.ms.System.ClassType;

public class LongValueRecord3 extends StorageEntry
{
	private long value;

	@Override
	public ClassType getStream()
	{
		return MonikerFactory.PARENT_PATH_CLSID;
	}

	public final long getValue()
	{
		return value;
	}

	@Override
	public long getSize()
	{
		return 4;
	}

	@Override
	public void read(BinaryReader reader)
	{
		this.value = reader.readUInt32();
	}

	@Override
	public void write(BinaryWriter writer)
	{
		writer.writeLong(getValue());
	}

	@Override
	public String getName()
	{
		return "\\..";
	}
}
