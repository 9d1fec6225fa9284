/*
 * Holds a float array for a tag, four bytes per element, so only a single value fits in the
 * entry's four-byte slot. readOffset writes arrays of two or more out of line and returns their
 * byte size. writeArrayData writes the inline case and pads it to four bytes. readData reads one
 * float in place when the count is one, and otherwise follows a stored 32-bit offset. copyTagTo
 * copies the array through ArrayUtil.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public final class TiffFloatEntry extends ArrayValue
{
	private float[] values;

	public TiffFloatEntry(int tag)
	{
		super(tag);
	}

	public float[] getValues()
	{
		return this.values;
	}

	public void setValues(float[] value)
	{
		this.values = value;
	}
	@Override
	public long getElementSize()
	{
		return 4L;
	}

	@Override
	public ArrayHelper getStorage()
	{
		return ArrayHelper.fromArray(this.values);
	}

	@Override
	public int getType()
	{
		return 11;
	}

	@Override
	public Object getValue()
	{
		return this.values;
	}

	@Override
	public void setValue(Object value)
	{
		if (value != null && !TypeConverter.isOfType(value, float[].class))
		{
			throw new ArgumentException3("Only float array is supported.");
		}
		this.values = TypeConverter.castAs(value, float[].class);
	}

	@Override
	public long readOffset(ByteWriter stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException2("dataStream");
		}
		long size = 0L;
		// A single value fits inline in the entry
		if (this.values != null && (this.values).length > 1)
		{
			stream.writeFloatArray(this.values);
			// The byte size is the count times four; for example, three floats give 12.
			size = TypeConverter.castToUInt32(TypeConverter.castToUInt32(TypeConverter.castToUInt32((this.values).length, 9), 10) * 4L, 10);
		}
		return size;
	}

	@Override
	protected void readData(ByteWriter stream, long length)
	{
		// Only a count of exactly one is read in place; any other count, including zero, reads an
		// offset first.
		if (TypeConverter.castToUInt32(Long.valueOf(length), 10) == 1L)
		{
			this.values = stream.readFloats(1);
		}
		else
		{
			stream.seek(TypeConverter.castToInt64(Long.valueOf(stream.readUInt32()), 10), 0);
			this.values = stream.readFloatArray(length);
		}
	}

	@Override
	protected TiffValue newInstance()
	{
		return new TiffFloatEntry(this.getTagId());
	}

	@Override
	protected void copyTagTo(TiffValue tag)
	{
		((TiffFloatEntry) tag).values = ArrayUtil.copyArray(this.values);
		super.copyTagTo(tag);
	}

	@Override
	protected void writeArrayData(ByteWriter stream)
	{
		stream.writeFloatArray(this.values);
		// One float fills the slot, so no padding is written; an empty array gets four zero bytes.
		stream.write(new byte[4 - (this.values).length * 4]);
	}
}
