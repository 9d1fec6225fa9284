/*
 * Reads two unsigned 32-bit times and skips any bytes that follow within the record length.
 * isSameAs() compares two records by those two times alone.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ExtendedAtom1062 extends ByteArrayRecord
{
	private long timeUpdated;
	private long timeCreated;
	private int extraLength = 0;

	public ExtendedAtom1062()
	{
		super();
		getHeader().setType(1062);
	}

	@Override
	protected void read(BinaryReader reader)
	{
		timeUpdated = reader.readUInt32();
		timeCreated = reader.readUInt32();
		// Bytes beyond the two times are counted so that size and write keep the record length; a
		// length of 12 leaves 4.
		extraLength = getHeader().getLength() - 8;
		if(extraLength > 0)
			reader.readBytes(extraLength);
	}

	@Override
	public void write(BinaryWriter writer)
	{
		writer.write(timeUpdated);
		writer.write(timeCreated);
		// The skipped bytes are not kept, so the same number of zero bytes is written in their
		// place.
		if(extraLength > 0)
			writer.write(new byte[extraLength]);
	}

	@Override
	public int getRecordSize()
	{
		return 8 + extraLength;
	}

	public final long getTimeUpdated()
	{
		return timeUpdated;
	}

	public final long getTimeCreated()
	{
		return timeCreated;
	}

	public final boolean isSameAs(ExtendedAtom1062 other)
	{
		// A null argument is never the same.
		if(other == null)
			return false;

		return timeUpdated == other.getTimeUpdated() && timeCreated == other.getTimeCreated();
	}
}
