/*
 * Represents an entry whose value is not decoded. It keeps the stream, type, count and
 * undefinedValue exactly as passed to the constructor, and exposes them through getters and
 * toString. Every method that would read, write, size or expose a value throws
 * NotSupportedException3, so callers can only inspect or clone the entry. newInstance passes the
 * same stream reference to the copy, so both entries share that stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.tiffenums.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.tiffenums.TiffType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

public final class TiffUndefinedEntry extends TiffValue
{
	private final long undefinedValue;
	private final ByteWriter stream;
	private final long count;
	/**
	 * Stored as an int; getType returns it through TypeConverter.castToUInt16 rather than
	 * directly.
	 */
	private final int type;

	public TiffUndefinedEntry(ByteWriter byteWriter, int type, int tag, long count, long undefinedValue)
	{
		super(tag);
		this.stream = byteWriter;
		this.count = count;
		this.type = type;
		this.undefinedValue = undefinedValue;
	}

	@Override
	public long getCount()
	{
		return this.count;
	}

	public long getUndefinedValue()
	{
		return this.undefinedValue;
	}

	public ByteWriter getStream()
	{
		return this.stream;
	}

	@Override
	public int getType()
	{
		return TypeConverter.castToUInt16(Integer.valueOf(this.type), 8);
	}

	@Override
	public long getLengthInBytes()
	{
		// The data is never decoded, so size, value, offset, read and write all throw instead of
		// returning a result.
		throw new NotSupportedException3();
	}

	@Override
	public Object getValue()
	{
		throw new NotSupportedException3();
	}

	@Override
	public void setValue(Object value)
	{
		throw new NotSupportedException3();
	}

	@Override
	public long readOffset(ByteWriter stream)
	{
		throw new NotSupportedException3();
	}

	@Override
	public String toString()
	{
		// Tag and type are shown by their names in GraphemeString and TiffType, while count and
		// undefinedValue are formatted through UInt32Helper.
		return StringHelper.concat(new String[]{"Tag: ", EnumBase.getName(GraphemeString.class, this.getTagId()), " Type: ", EnumBase.getName(TiffType.class, this.getType()), " Count: ", UInt32Helper.formatValue(this.getCount()), " Undefined value: ", UInt32Helper.formatValue(this.undefinedValue)});
	}

	@Override
	protected void readData(ByteWriter reader, long offset)
	{
		throw new NotSupportedException3();
	}

	@Override
	protected void writeData(ByteWriter writer, long offset)
	{
		throw new NotSupportedException3();
	}

	@Override
	protected TiffValue newInstance()
	{
		return new TiffUndefinedEntry(this.stream, this.type, this.getTagId(), this.count, this.undefinedValue);
	}
}
