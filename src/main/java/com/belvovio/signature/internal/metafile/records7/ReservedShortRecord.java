/*
 * Record type whose flags may only be zero; getFlags just forwards to the base.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/** 
 Record whose Flags field must be zero.
*/
public class ReservedShortRecord extends RecordBase
{
	public ReservedShortRecord()
	{
		setType((short)0x4002);
	}

	public ReservedShortRecord(RecordBase3 parent)
	{
		super(parent);
	}

	@Override
	public short getFlags()
	{
		return super.getFlags();
	}

	@Override
	public void setFlags(short value)
	{
		// Any nonzero value throws before the base setter runs, so the stored flags stay
		// unchanged.
		if (value != 0)
		{
			throw new ArgumentOutOfRangeException("value");
		}

		super.setFlags(value);
	}
}
