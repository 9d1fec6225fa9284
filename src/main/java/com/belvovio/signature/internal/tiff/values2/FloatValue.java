/*
 * Holds a TIFF float (type 11) tag value as an array of 4-byte elements. A single float fills the
 * 4-byte IFD field and is read and written inline. Two or more floats are stored elsewhere, behind
 * an offset held in the entry.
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

public final class FloatValue extends ArrayValue {

	private float[] data;

	public FloatValue(int tagId)
	{
		super(tagId & 0xffff);
	}

	@Override
	public long getElementSize()
	{
		return 4;
	}

	@Override
	public SystemArray getArray()
	{
		return SystemArray.wrap(data);
	}

	@Override
	public int getType()
	{
		return 11;
	}

	@Override
	public Object getValue()
	{
		return data;
	}

	@Override
	public void setValue(Object value)
	{
		if (value != null && !TypeHelper.isInstance(value, float[].class))
		{
			throw new ArgumentException("Only float array is supported.");
		}

		data = TypeHelper.cast(value, float[].class);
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
		// Only arrays of two or more floats are written here; e.g. 3 floats write 12 bytes, while
		// a single float returns 0 because writeBody wrote it inline.
		if (data != null && cnt > 1)
		{
			writer.write(data);
			written = cnt * 4;
		}

		return written;
	}

	@Override
	protected void readData(ByteBufferReader reader, long offset, long count)
	{
		// Exactly one value is read from the entry itself; any other count treats the entry as an
		// unsigned 32-bit offset and checks that count * 4 bytes fit in the reader.
		if (count == 1)
		{
			data = reader.readFloats(offset, 1);
		}
		else
		{
			long valueOffset = reader.readLong(offset) & 0xffffffffL;
			if (valueOffset + count * 4 <= reader.getLength())
			{
				data = reader.readFloats(valueOffset, count);
			}
		}
	}

	@Override
	protected TiffDataType2 cloneValue()
	{
		return new FloatValue(getTagId());
	}

	@Override
	protected void copyValueTo(TiffDataType2 tiffDataType)
	{
		((FloatValue) tiffDataType).data = ArrayCopy.cloneFloats(data);
		super.copyValueTo(tiffDataType);
	}

	@Override
	protected void writeBody(ByteBufferWriter writer)
	{
		writer.write(data);
		// With one float the padding is 0 bytes; an empty array writes 4 zero bytes.
		writer.write(new byte[4 - data.length * 4]);
	}
}
