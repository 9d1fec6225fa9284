/*
 * Stores a tag value as unsigned 32-bit offsets held in long[], four bytes per element. A single
 * element is read and written inline in the 4-byte value field. Larger arrays go to the data area,
 * and the field holds their 32-bit offset.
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
 * The array of offset values of IFD.
 */
public final class IfdArrayValue extends ArrayValue {
	private long[] values;

	public IfdArrayValue(int tagId) {
		super(tagId & 0xFFFF);
	}

	@Override
	public SystemArray getArray() {
		return SystemArray.wrap(values);
	}

	@Override
	public long getElementSize() {
		return 4;
	}

	@Override
	public int getType() {
		return 13;
	}

	@Override
	public Object getValue() {
		return values;
	}

	@Override
	public void setValue(Object value) {
		if (value != null && !TypeHelper.isInstanceOf(value, long[].class)) {
			throw new ArgumentException("Only uint array is supported.");
		}
		values = TypeHelper.castAs(value, long[].class);
	}

	@Override
	public long writeData(ByteBufferWriter dataStream) {
		if (dataStream == null) {
			throw new ArgumentNullException("dataStream");
		}

		long dataOffset = 0;
		long length = SystemArray.wrap(values).getLongLength();

		if (values != null && length > 1) {
			dataStream.write(values);
			// Returns the bytes written at four per element, so three offsets give 12; zero or one
			// element returns 0.
			dataOffset = length << 2;
		}

		return dataOffset;
	}

	@Override
	protected void readData(ByteBufferReader dataStream, long offset, long count) {
		// One element is taken directly from the value field. Otherwise the field is read as a
		// 32-bit pointer, and the span of count*4 bytes must end within the buffer, or values is
		// left as is.
		if (count == 1) {
			values = dataStream.readLongs(offset, 1);
		} else {
			long dataOffset = dataStream.readLong(offset) & 0xFFFFFFFFl;

			if (dataOffset + (count << 2) <= dataStream.getLength()) {
				values = dataStream.readLongs(dataOffset, count);
			}
		}
	}

	@Override
	protected TiffDataType2 cloneValue() {
		return new IfdArrayValue(getTagId());
	}

	@Override
	protected void copyValueTo(TiffDataType2 other) {
		((IfdArrayValue) other).values = ArrayCopy.cloneLongs(values);
		super.copyValueTo(other);
	}

	@Override
	protected void writeBody(ByteBufferWriter dataStream) {
		dataStream.write(values);
		// Zero-pads the field to four bytes, so one element needs no padding and an empty array
		// gets four zero bytes.
		dataStream.write(new byte[4 - (values.length << 2)]);
	}
}
