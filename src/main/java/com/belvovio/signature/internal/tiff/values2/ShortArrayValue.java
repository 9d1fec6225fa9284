/*
 * Stores a tag value as unsigned 16-bit integers held in int[], two bytes each. Up to two values
 * fit the 4-byte value field; readData reads them inline and writeBody writes them. Longer arrays
 * are written unsigned by writeData and found through a 32-bit offset in the field.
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
 * The array of unsigned short values.
 */
public final class ShortArrayValue extends ArrayValue {

	private int[] values;

	public final int[] getValues() {
		return values;
	}

	/**
	 * Assigns directly, without setValue's type check.
	 */
	public final void setValues(int[] value) {
		values = value;
	}

	public ShortArrayValue(int tagId) {
		super(tagId & 0xFFFF);
	}

	@Override
	public long getElementSize() {
		return 2;
	}

	@Override
	public SystemArray getArray() {
		return SystemArray.wrap(values);
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public Object getValue() {
		return values;
	}

	@Override
	public void setValue(Object value) {
		if (value != null && !TypeHelper.isInstanceOf(value, int[].class)) {
			throw new ArgumentException("Only ushort array is supported.");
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

		if (values != null && length > 2) {
			dataStream.writeUnsigned(values);
			// Data-area size at two bytes per element, so five values give 10; two or fewer return
			// 0 because they go inline.
			dataOffset = length << 1;
		}

		return dataOffset;
	}

	@Override
	protected void readData(ByteBufferReader dataStream, long offset, long count) {
		// Counts of 0 to 2 are read straight from the value field. Larger counts read a 32-bit
		// pointer and need count*2 bytes to fit in the buffer, or values stays unchanged.
		if (count <= 2) {
			values = dataStream.readUnsignedShorts(offset, count);
		} else {
			long dataOffset = dataStream.readLong(offset) & 0xFFFFFFFFl;

			if (dataOffset + (count << 1) <= dataStream.getLength()) {
				values = dataStream.readUnsignedShorts(dataOffset, count);
			}
		}
	}

	@Override
	protected TiffDataType2 cloneValue() {
		return new ShortArrayValue(getTagId());
	}

	@Override
	protected void copyValueTo(TiffDataType2 other) {
		((ShortArrayValue) other).values = ArrayCopy.cloneInts(values);
		super.copyValueTo(other);
	}

	@Override
	protected void writeBody(ByteBufferWriter dataStream) {
		dataStream.writeUnsigned(values);
		// Pads the field to four bytes, so one value adds two zero bytes and two values add none.
		dataStream.write(new byte[(int) (4 - (SystemArray.wrap(values).getLongLength() << 1))]);
	}
}
