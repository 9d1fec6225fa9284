/*
 * Fixed eight-byte record made of a 32-bit flag word and an unsigned 32-bit stamp. The two lowest
 * flag bits are exposed as booleans, and all other bits are kept exactly as read and written back
 * unchanged.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class FlagsStampRecord extends Record
{
	private int flags;
	private long stamp;

	public FlagsStampRecord()
	{
		getHeader().setType(61755);
	}

	@Override
	protected void readFields(BinaryReader reader)
	{
		flags = reader.readInt32();
		stamp = reader.readUInt32();
	}

	@Override
	public void writeFields(BinaryWriter writer)
	{
		writer.writeInt32(flags);
		// The stamp is masked to its low 32 bits when written, so a value above that range loses
		// its high bits. For example, 0x100000005 is written as 5.
		writer.writeUInt32(stamp & 0xFFFFFFFFL);
	}

	@Override
	public int getDataSize()
	{
		return 8;
	}

	// 0-bit
	public final boolean isFlagA()
	{
		return (flags & 1) == 1;
	}

	public final void setFlagA(boolean value)
	{
		if (value)
		{
			flags |= 1;
		}
		else
		{
			// Clears only bit 0, leaving bit 1 and every other bit as they were.
			flags &= ~1;
		}
	}

	// 1-bit
	public final boolean isFlagB()
	{
		return (flags & 2) == 2;
	}

	public final void setFlagB(boolean value)
	{
		if (value)
		{
			flags |= 2;
		}
		else
		{
			flags &= ~2;
		}
	}

	public final long getStamp()
	{
		return stamp;
	}

	public final void setStamp(long value)
	{
		stamp = value;
	}
}
