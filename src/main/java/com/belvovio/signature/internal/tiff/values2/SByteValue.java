/*
 * Holds a TIFF signed-byte (type 6) tag value in a Java byte array, laid out like the unsigned
 * byte type. Up to 4 bytes sit inside the IFD entry and are written by writeBody. Longer arrays
 * sit behind an offset and are written by writeData.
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

public final class SByteValue extends ArrayValue {
	private /*sbyte*/ byte[] data;

	public SByteValue(int tag)
	{
		super(tag & 0xffff);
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
		return 6;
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
			throw new ArgumentException("Only signed byte array is supported.");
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
		// Only arrays longer than 4 bytes are written here; shorter ones return 0 because
		// writeBody already put them in the entry.
		if (data != null && cnt > 4)
		{
			writer.writeBytes(data);
			written = cnt;
		}

		return written;
	}

	@Override
	protected void readData(ByteBufferReader reader, long offset, long count)
	{
		if (count <= 4)
		{
			data = reader.readLargeBytes(offset, count);
		}
		else
		{
			// The offset is read as unsigned 32-bit; if offset + count passes the end of the
			// reader, the read is skipped and the old data is kept.
			long valueOffset = reader.readLong(offset) & 0xffffffffL;
			if (valueOffset + count <= reader.getLength())
			{
				data = reader.readLargeBytes(valueOffset, count);
			}
		}
	}

	@Override
	protected TiffDataType2 cloneValue()
	{
		return new SByteValue(getTagId());
	}

	@Override
	protected void copyValueTo(TiffDataType2 tiffDataType)
	{
		((SByteValue) tiffDataType).data = ArrayCopy.cloneBytesCopy(data);
		super.copyValueTo(tiffDataType);
	}

	@Override
	protected void writeBody(ByteBufferWriter writer)
	{
		writer.writeBytes(data);
		// Pads the inline value to 4 bytes, e.g. 2 bytes get 2 zero bytes.
		writer.write(new byte[4 - data.length]);
	}
}
