/*
 * Stores a seven-bit type code in bits 1-7 of the flags word, next to a separate flag in bit 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class TypeRecord extends applyMaterialDefaults
{
	public TypeRecord(RecordHeader header)
	{
		super(header);
	}

	public final byte getTypeCode()
	{
		return (byte) ((getBitFlags() & 0xFE) >> 1);
	}

	public final void setTypeCode(byte value)
	{
		// Clearing with ~0xFE keeps bit 0, so flags 0x00FF become 0x0001 before the new code is
		// ORed in.
		setBitFlags((short) (getBitFlags() & ~0xFE));
		setBitFlags((short) (getBitFlags()
				| TypeHelper.toInt(Byte.valueOf((byte) (TypeHelper.toInt(Byte.valueOf(value), 6) << 1)), 6)));
	}

	public final boolean isFlag0()
	{
		return isBitSet(0);
	}

	public final void setFlag0(boolean value)
	{
		setBit(0, value);
	}
}
