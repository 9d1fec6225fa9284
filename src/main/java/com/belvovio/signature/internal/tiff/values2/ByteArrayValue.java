/*
 * Stores a tag value as a raw byte array and moves it between a 4-byte value field and a separate
 * data area. Arrays of at most four bytes sit inline in that field, zero-padded. Longer ones are
 * emitted by writeData, and writeValue then puts their 32-bit offset in the field. readData
 * applies the same four-byte split when loading.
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
 * The array of bytes.
 */
public final class ByteArrayValue extends TiffDataType2 {

	private byte[] values;

	public final void setValues(byte[] value) {
		values = value;
	}

	public ByteArrayValue(int tagId) {
		// Keeps only the low 16 bits of the tag id, so 0x10110 becomes 0x0110.
		super(tagId & 0xFFFF);
	}

	@Override
	public long getCount() {
		long result = 0;
		if (values != null) {
			result = values.length & 0xFFFFFFFFl;
		}
		return result;
	}

	@Override
	public int getType() {
		return 7;
	}

	// up to 4 bytes are stored inline, so they take no extra data space
	@Override
	public long getByteSize() {
		long count = getCount();
		return ((count & 0xFFFFFFFFl) <= 4) ? 0 : count;
	}

	@Override
	public Object getValue() {
		return values;
	}

	@Override
	public void setValue(Object value) {
		// null passes this check, so setValue(null) clears the value.
		if (value != null && !TypeHelper.isInstanceOf(value, byte[].class)) {
			throw new ArgumentException("Only byte array is supported.");
		}
		values = TypeHelper.castAs(value, byte[].class);
	}

	@Override
	public long writeData(ByteBufferWriter dataStream) {
		if (dataStream == null) {
			throw new ArgumentNullException("dataStream");
		}

		long dataOffset = 0;
		long length = SystemArray.wrap(values).getLongLength();

		// A 10-byte array is written here and returns 10; arrays of four or fewer bytes return 0
		// because they are stored inline.
		if ((values != null) && (length > 4)) {
			dataStream.write(values);
			dataOffset = length;
		}

		return dataOffset;
	}

	@Override
	protected void readData(ByteBufferReader dataStream, long offset, long count) {
		if (count <= 4) {
			values = dataStream.readBytes(offset, count);
		} else {
			long dataOffset = dataStream.readLong(offset) & 0xFFFFFFFFl;

			// Data that would run past the buffer end leaves values unchanged: offset 98 plus
			// count 5 exceeds a 100-byte buffer, so nothing is read.
			if (dataOffset + count <= dataStream.getLength()) {
				values = dataStream.readBytes(dataOffset, count);
			}
		}
	}

	@Override
	protected void writeValue(ByteBufferWriter dataStream, long dataOffset) {
		if ((getCount() & 0xFFFFFFFFl) > 4) {
			dataStream.writeUnsigned(dataOffset & 0xFFFFFFFFl);
		} else {
			if (values != null) {
				dataStream.write(values);
				// Pads to the full four-byte field, so a 3-byte array gets one zero byte.
				dataStream.write(new byte[4 - values.length]);
			} else {
				dataStream.write(new byte[4]);
			}
		}
	}

	@Override
	protected TiffDataType2 cloneValue() {
		return new ByteArrayValue(getTagId());
	}

	@Override
	protected void copyValueTo(TiffDataType2 other) {
		((ByteArrayValue) other).values = ArrayCopy.cloneBytes(values);
		super.copyValueTo(other);
	}
}
