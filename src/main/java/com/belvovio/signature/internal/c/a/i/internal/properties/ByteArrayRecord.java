/*
 * Holds a raw byte array on a record whose flags word can only be set to zero through the setter.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;

public class ByteArrayRecord extends RecordHeader
{
	public ByteArrayRecord(RecordHeader header)
	{
		super(header);
	}

	private byte[] data;

	public final byte[] getData()
	{
		return data;
	}

	public final void setData(byte[] value)
	{
		data = value;
	}

	@Override
	public short getBitFlags()
	{
		return super.getBitFlags();
	}

	@Override
	public void setBitFlags(short value)
	{
		// Any nonzero value throws ArgumentOutOfRangeException and leaves the stored flags
		// untouched.
		if (value != 0)
		{
			throw new ArgumentOutOfRangeException("value");
		}
		super.setBitFlags(value);
	}
}
