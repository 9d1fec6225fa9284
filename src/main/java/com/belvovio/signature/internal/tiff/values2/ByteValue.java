/*
 * Holds a TIFF unsigned-byte (type 1) tag value as a byte array, following the size rule of
 * ArrayValue. Up to 4 bytes live inside the IFD entry and are written by writeBody. Longer arrays
 * are stored elsewhere, with the entry holding their offset, and are written by writeData.
 * readData mirrors the same split when loading.
 */
package com.belvovio.signature.internal.tiff.values2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.pixels2.ArrayCopy;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Represents 8-bit unsigned integer values code.
 *
 */
public final class ByteValue extends ArrayValue {
	private byte[] data;

	public ByteValue(int tagId)
	{
		// The tag id is kept to its low 16 bits.
		super(tagId & 0xffff);
	}

	public final void setData(byte[] value) {
		data = value;
	}

	@Override
	public SystemArray getArray()
	{
		return SystemArray.wrap(data);
	}

	@Override
	public long getElementSize()
	{
		return 1;
	}

	@Override
	public int getType()
	{
		return 1;
	}

	@Override
	public Object getValue()
	{
		return data;
	}

	@Override
	public void setValue(Object value)
	{
		if (value != null && !TypeHelper.isInstance(value, byte[].class))
		{
			throw new ArgumentException("Only byte array is supported.");
		}

		data = TypeHelper.cast(value, byte[].class);
	}

	@Override
	public long writeData(ByteBufferWriter writer)
	{
		if (writer == null)
		{
			throw new ArgumentNullException("dataStream");
		}

		long written = 0;
		long cnt = SystemArray.wrap(data).getLongLength();
		// Arrays of 4 bytes or fewer were written inline by writeBody, so nothing is written here
		// and 0 is returned.
		if (data != null && cnt > 4)
		{
			writer.write(data);
			written = cnt;
		}

		return written;
	}

	@Override
	protected void readData(ByteBufferReader reader, long offset, long count)
	{
		if (count <= 4)
		{
			data = reader.readBytes(offset, count);
		}
		else
		{
			// Beyond 4 bytes the entry holds an offset, read as unsigned 32-bit; if offset + count
			// passes the end of the reader, data stays as it was.
			long valueOffset = reader.readLong(offset) & 0xffffffffL;
			if (valueOffset + count <= reader.getLength())
			{
				data = reader.readBytes(valueOffset, count);
			}
		}
	}

	@Override
	protected TiffDataType2 cloneValue()
	{
		return new ByteValue(getTagId());
	}

	@Override
	protected void copyValueTo(TiffDataType2 tiffDataType)
	{
		((ByteValue) tiffDataType).data = ArrayCopy.cloneBytes(data);
		super.copyValueTo(tiffDataType);
	}

	@Override
	protected void writeBody(ByteBufferWriter writer)
	{
		writer.write(data);
		// Pads to the 4-byte field, e.g. 3 bytes get 1 zero byte; writeValue calls this only when
		// the array is non-null and at most 4 bytes long, so the size is never negative.
		byte[] buffer = new byte[4 - data.length];
		writer.write(buffer);
	}
}
