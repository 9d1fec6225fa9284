/*
 * Represents a TIFF entry whose data type has no handler, keeping its raw type, count, 4-byte
 * value field and source stream so it can be described and copied. Every value, size, read and
 * write operation throws. Callers can therefore only inspect the fields, format them with
 * toString, or duplicate the entry through createEmpty.
 */
package com.belvovio.signature.internal.tiff.datatypes;

import com.belvovio.signature.internal.c.a.b.internal.tiff.TiffTag;
import com.belvovio.signature.internal.c.a.b.internal.tiff.TiffDataTypeEnum;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.arrayutil.UInt32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.imaging.codec.engine.internal.conversion.Operators;
import com.belvovio.signature.internal.imaging.codec.engine.internal.io.TiffStream;
import com.belvovio.signature.internal.imaging.codec.engine.internal.tiff5.TiffDataType;

public final class UnsupportedValue extends com.belvovio.signature.internal.imaging.codec.engine.internal.tiff5.TiffDataType
{
    private final TiffStream stream;

    private final int type;

    /**
     * The raw contents of the value field of the entry, which by TIFF rules is either the value
     * itself or an offset; it is not interpreted here.
     */
    private final long undefinedValue;

    private final long count;

	public UnsupportedValue(TiffStream streamContainer, int type, int tag,
									 long count, long undefinedValue) 
{
		super(tag);

		this.stream = streamContainer;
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
	
	public TiffStream getStream() 
{
		return this.stream;
	}

    @Override
	public int getDataType()

	{
		return Operators.unboxToInt32(Integer.valueOf(this.type), 8);
	}

    @Override
	public long getValueSize()
	{
		throw new NotImplementedException2();
	}

    @Override
	public Object getValue()
	{
		throw new NotImplementedException2();
	}
	
	@Override
	public void setValue(Object value)
	{
		throw new NotImplementedException2();
	}

    @Override
	public long readSize(TiffStream stream)
	{
		throw new NotImplementedException2();
	}

	@Override
	public String toString()
	{
		// Produces text such as "Tag: <tag name> Type: <type name> Count: 3 Undefined value: 100",
		// with the names looked up from the tag and data type enums.
		return StringHelper.concat4(new String[] { "Tag: ", EnumBase.getName(TiffTag.class, this.getTag()), " Type: ", EnumBase.getName(TiffDataTypeEnum.class, this.getDataType()), " Count: ", UInt32.toString(this.getCount()), " Undefined value: ", UInt32.toString(this.undefinedValue) });
	}

	@Override
	protected void readValues(TiffStream stream, long offsetToValue)
	{
		throw new NotImplementedException2();
	}

	@Override
	protected void writeValues(TiffStream stream, long offsetToValue)
	{
		throw new NotImplementedException2();
	}
	
    @Override
	protected TiffDataType createEmpty()
	{
		// Unlike the other value types, the copy keeps every field, since all of them are final
		// and cannot be set afterwards.
		return new UnsupportedValue(this.stream, this.type, this.getTag(), this.count, this.undefinedValue);
	}
}
