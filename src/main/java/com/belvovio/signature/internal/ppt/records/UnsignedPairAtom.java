/*
 * Package-private record of type 4015 that holds two unsigned 32-bit values, read with readUInt32
 * into longs and written back masked to their low 32 bits.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class UnsignedPairAtom extends Record
{
	private long firstValue;
	
	public final long getFirstValue()
	{
		return firstValue;
	}
	private long secondValue;

	UnsignedPairAtom()
	{
		getHeader().setRecordType(4015);
	}

	@Override
	public void write(BinaryWriter ql1)
	{
		// The mask keeps each written value between 0 and 4294967295.
		ql1.write(firstValue & 0xFFFFFFFFL);
		ql1.write(secondValue & 0xFFFFFFFFL);
	}

	@Override
	public int getSize()
	{
		return 8;
	}


	@Override
	protected void read(BinaryReader l)
	{
		firstValue = l.readUInt32();
		secondValue = l.readUInt32();
	}
}
