/*
 * Holds a Guid2 restricted to KnownGuids, plus a count, a byte array and a RecordParent; the flags
 * word accepts only zero through its setter.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.RecordParent;
import com.belvovio.signature.internal.c.a.i.internal.gdiplus.KnownGuids;
import com.belvovio.signature.internal.c.a.i.internal.guid.Guid2;

public class GuidTextRecord extends BaseObjectRecord
{
	public GuidTextRecord(RecordHeader header)
	{
		super(header);
	}

	@Override
	public short getBitFlags()
	{
		return super.getBitFlags();
	}

	@Override
	public void setBitFlags(short value)
	{
		if (value != 0)
		{
			throw new ArgumentOutOfRangeException("value");
		}
		super.setBitFlags(value);
	}

	private Guid2 text = new Guid2();

	public final Guid2 getText()
	{
		return text;
	}

	/**
	 * A null argument fails at toString; an unknown GUID throws ArgumentOutOfRangeException and
	 * leaves text as it was. An accepted one is copied into the existing instance, so earlier
	 * getText results see the change.
	 */
	public final void setText(Guid2 value)
	{
		if (!KnownGuids.isKnownGuid(value.toString()))
		{
			throw new ArgumentOutOfRangeException("value");
		}
		value.copyTo(text);
	}

	private int count;

	public final int getCount()
	{
		return count;
	}

	public final void setCount(int value)
	{
		count = value;
	}

	/**
	 * Stored as the caller's array reference, not a copy.
	 */
	private byte[] data;

	public final byte[] getData()
	{
		return data;
	}

	public final void setData(byte[] value)
	{
		data = value;
	}

	private RecordParent parent;

	public final RecordParent getParent()
	{
		return parent;
	}

	public final void setParent(RecordParent value)
	{
		parent = value;
	}
}
