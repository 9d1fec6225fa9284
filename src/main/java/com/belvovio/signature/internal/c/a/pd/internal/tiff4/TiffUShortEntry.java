/*
 * Holds an array of unsigned 16-bit values for a tag, kept in ints and written as two bytes each,
 * so up to two values fit in the entry's four-byte slot. readOffset writes longer arrays out of
 * line and returns their byte size. writeArrayData writes short ones inline, padded to four bytes.
 * readData reads counts up to two in place, or seeks to the stored 32-bit offset first. copyTagTo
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

public final class TiffUShortEntry extends ArrayValue
{
	/**
	 * Ints hold the unsigned 16-bit values so that values above the short range stay positive.
	 */
	private int[] values;

	public TiffUShortEntry(int tag)
	{
		super(tag);
	}

	public int[] getValues()
	{
		return this.values;
	}

	public void setValues(int[] value)
	{
		this.values = value;
	}
	@Override
	public long getElementSize()
	{
		return 2L;
	}

	@Override
	public ArrayHelper getStorage()
	{
		return ArrayHelper.fromArray(this.values);
	}

	@Override
	public int getType()
	{
		return 3;
	}

	@Override
	public Object getValue()
	{
		return this.values;
	}

	@Override
	public void setValue(Object value)
	{
		if (value != null && !TypeConverter.isOfType(value, int[].class))
		{
			throw new ArgumentException3("Only ushort array is supported.");
		}
		this.values = TypeConverter.castAs(value, int[].class);
	}

	@Override
	public long readOffset(ByteWriter stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException2("dataStream");
		}
		long size = 0L;
		// Up to two values fit inline in the entry
		if (this.values != null && this.values.length > 2)
		{
			stream.writeUInt16Array(this.values);
			// The byte size is the count times two; for example, three values give 6.
			size = TypeConverter.castToUInt32(TypeConverter.castToUInt32(TypeConverter.castToUInt32(this.values.length, 9), 10) * 2L, 10);
		}
		return size;
	}

	@Override
	protected void readData(ByteWriter stream, long length)
	{
		// Both branches read length values; only counts above two follow the stored offset first.
		if (TypeConverter.castToUInt32(length, 10) <= 2L)
		{
			this.values = stream.readUInt16Array(length);
		}
		else
		{
			stream.seek(TypeConverter.castToInt64(Long.valueOf(stream.readUInt32()), 10), 0);
			this.values = stream.readUInt16Array(length);
		}
	}

	@Override
	protected TiffValue newInstance()
	{
		return new TiffUShortEntry(this.getTagId());
	}

	@Override
	protected void copyTagTo(TiffValue tag)
	{
		((TiffUShortEntry) tag).values = ArrayUtil.copyArray(this.values);
		super.copyTagTo(tag);
	}

	@Override
	protected void writeArrayData(ByteWriter stream)
	{
		stream.writeUInt16Array(this.values);
		// One value gets two padding bytes, and two values get none.
		stream.write(new byte[4 - this.values.length * 2]);
	}
}
