/*
 * Stores a tag value as an array of signed 32-bit integers. One element fits the 4-byte value
 * field and is handled inline by readData and writeBody. Longer arrays are written by writeData to
 * the data area and located through a 32-bit offset in the field.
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
 * The array of signed integer values.
 */
public final class IntArrayValue extends ArrayValue {
	private int[] values;

	public IntArrayValue(int tagId) {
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
		return 9;
	}

	@Override
	public Object getValue() {
		return values;
	}

	@Override
	public void setValue(Object value) {
		if (value != null && !TypeHelper.isInstanceOf(value, int[].class)) {
			// Only int[] or null is accepted; anything else throws before values changes.
			throw new ArgumentException("Only signed integer array is supported.");
		}
		values = TypeHelper.castAs(value, int[].class);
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
			// Size of the out-of-line data at four bytes per element, so five ints give 20; one or
			// no element gives 0.
			dataOffset = length << 2;
		}

		return dataOffset;
	}

	@Override
	protected void readData(ByteBufferReader dataStream, long offset, long count) {
		if (count == 1) {
			values = dataStream.readInts(offset, 1);
		} else {
			long dataOffset = dataStream.readLong(offset) & 0xFFFFFFFFl;

			// Skips the read when count*4 bytes from dataOffset would pass the buffer end, leaving
			// values unchanged.
			if (dataOffset + (count << 2) <= dataStream.getLength()) {
				values = dataStream.readInts(dataOffset, count);
			}
		}
	}

	@Override
	protected TiffDataType2 cloneValue() {
		return new IntArrayValue(getTagId());
	}

	@Override
	protected void copyValueTo(TiffDataType2 other) {
		((IntArrayValue) other).values = ArrayCopy.cloneIntsCopy(values);
		super.copyValueTo(other);
	}

	@Override
	protected void writeBody(ByteBufferWriter dataStream) {
		dataStream.write(values);
		// Pads to four bytes using the long length, cast back to int for the array size; a single
		// int gets no padding.
		dataStream.write(new byte[(int) (4 - (SystemArray.wrap(values).getLongLength() << 2))]);
	}
}
