/*
 * Holds an unsigned-byte array for a tag, with one byte per element, so up to four values fit in
 * the entry's four-byte slot. readOffset writes longer arrays out of line and returns their
 * length. writeArrayData writes shorter ones inline, padded to four bytes. readData either reads
 * the inline bytes or follows a stored 32-bit offset, using the count it is given as the array
 * length. copyTagTo gives the copy its own array through ArrayUtil.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public final class TiffByteEntry extends ArrayValue
{
	private byte[] values;

	public TiffByteEntry(int tag)
	{
		super(tag);
	}

	public byte[] getValues()
	{
		return this.values;
	}

	public void setValues(byte[] value)
	{
		this.values = value;
	}

	@Override
	public ArrayHelper getStorage()
	{
		return ArrayHelper.fromArray(this.values);
	}
	@Override
	public long getElementSize()
	{
		return 1L;
	}

	@Override
	public int getType()
	{
		return 1;
	}

	@Override
	public Object getValue()
	{
		return this.values;
	}

	@Override
	public void setValue(Object value)
	{
		if (value != null && !TypeConverter.isOfType(value, byte[].class))
		{
			throw new ArgumentException3("Only byte array is supported.");
		}
		this.values = TypeConverter.castAs(value, byte[].class);
	}

	@Override
	public long readOffset(ByteWriter stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException2("dataStream");
		}
		long size = 0L;
		// Up to four values fit inline in the entry
		if (this.values != null && (this.values).length > 4)
		{
			stream.write(this.values);
			// The size is one byte per element, so six values return 6.
			size = TypeConverter.castToUInt32((this.values).length, 9);
		}
		return size;
	}

	@Override
	protected void readData(ByteWriter stream, long length)
	{
		// Here length is the element count; four or fewer were stored in the entry slot itself.
		if (TypeConverter.castToUInt32(length, 10) <= 4L)
		{
			this.values = new byte[(int) TypeConverter.castToUInt32(length, 10)];
			stream.read(this.values);
		}
		else
		{
			stream.seek(TypeConverter.castToInt64(Long.valueOf(stream.readUInt32()), 10), 0);
			this.values = stream.readBytes(length);
		}
	}

	@Override
	protected TiffValue newInstance()
	{
		return new TiffByteEntry(this.getTagId());
	}

	@Override
	protected void copyTagTo(TiffValue tag)
	{
		((TiffByteEntry) tag).values = ArrayUtil.copyArray(this.values);
		super.copyTagTo(tag);
	}

	@Override
	protected void writeArrayData(ByteWriter stream)
	{
		stream.write(this.values);
		// Pads the inline slot to four bytes; for example, three values get one zero byte.
		stream.write(new byte[4 - (this.values).length]);
	}
}
