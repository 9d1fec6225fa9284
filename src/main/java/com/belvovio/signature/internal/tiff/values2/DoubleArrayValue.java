/*
 * Stores a tag value as an array of doubles, each 8 bytes wide, so the data cannot fit the 4-byte
 * value field. writeData always places the array in the data area, and readData always treats the
 * field as a 32-bit offset. writeBody, the inline path, throws.
 */
package com.belvovio.signature.internal.tiff.values2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.pixels2.ArrayCopy;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * The array of double values.
 */
public final class DoubleArrayValue extends ArrayValue {

	private double[] values;

	public DoubleArrayValue(int tagId) {
		// Keeps only the low 16 bits of the tag id.
		super(tagId & 0xFFFF);
	}

	@Override
	public SystemArray getArray() {
		return SystemArray.wrap(values);
	}

	@Override
	public int getType() {
		return 12;
	}

	@Override
	public long getElementSize() {
		return 8;
	}

	@Override
	public Object getValue() {
		return values;
	}

	@Override
	public void setValue(Object value) {
		if (value != null && !TypeHelper.isInstanceOf(value, double[].class)) {
			throw new ArgumentException("Only double array is supported.");
		}
		values = TypeHelper.castAs(value, double[].class);
	}

	@Override
	public long writeData(ByteBufferWriter dataStream) {
		if (dataStream == null) {
			throw new ArgumentNullException("dataStream");
		}

		double[] data = values;

		// write a stub for empty array.
		if (values == null || values.length == 0) {
			// A single zero double stands in for a null or empty array, so at least 8 bytes are
			// always written and the returned size is never 0.
			data = new double[] { 0 };
		}

		dataStream.write(data);

		// Returns the bytes written, so three values give 24.
		return SystemArray.wrap(data).getLongLength() * 8;
	}

	@Override
	protected void readData(ByteBufferReader dataStream, long offset, long count) {
		long dataOffset = dataStream.readLong(offset) & 0xFFFFFFFFl;
		// Checks that count doubles of 8 bytes fit before the buffer end; otherwise values keeps
		// its previous content.
		if (dataOffset + count * 8 <= dataStream.getLength()) {
			values = dataStream.readDoubles(dataOffset, count);
		}
	}

	@Override
	protected TiffDataType2 cloneValue() {
		return new DoubleArrayValue(getTagId());
	}

	@Override
	protected void copyValueTo(TiffDataType2 other) {
		((DoubleArrayValue) other).values = ArrayCopy.cloneDoubles(values);
		super.copyValueTo(other);
	}

	@Override
	protected void writeBody(ByteBufferWriter dataStream) {
		throw new NotImplementedException("The tag value cannot fit 4 bytes.");
	}
}
