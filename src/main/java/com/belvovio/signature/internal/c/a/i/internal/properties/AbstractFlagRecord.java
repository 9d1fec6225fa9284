/*
 * Reads and writes bits 8-11 of the inherited flags word as a four-bit value.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public abstract class AbstractFlagRecord extends RecordHeader
{
	protected AbstractFlagRecord(RecordHeader header)
	{
		super(header);
	}

	final byte getHighNibble()
	{
		return (byte) ((getBitFlags() & 0xF00) >> 8);
	}

	final void setHighNibble(byte value)
	{
		// Bits 8-11 are cleared before the OR, so flags 0x0F05 become 0x0005 first; only the low
		// four bits of the converted value then land there.
		short v1 = (short) ((TypeHelper.toInt(Byte.valueOf(value), 6) & 0xF) << 8);
		setBitFlags((short) (getBitFlags() & ~0xF00));
		setBitFlags((short) (getBitFlags() | v1));
	}
}
