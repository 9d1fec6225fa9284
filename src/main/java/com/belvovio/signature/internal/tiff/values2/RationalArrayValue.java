/*
 * Stores a tag value as an array of IntRational items, 8 bytes each, so it cannot sit in the
 * 4-byte value field. writeData always writes to the data area and substitutes one default
 * IntRational for a null or empty array. readData follows a 32-bit offset from the value field.
 * writeBody, the inline path, throws.
 */
package com.belvovio.signature.internal.tiff.values2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.imaging.tiff.IntRational;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * The array of signed rational values.
 */
public final class RationalArrayValue extends ArrayValue {
	private IntRational[] values;

	public RationalArrayValue(int tagId) {
		super(tagId & 0xFFFF);
	}

	@Override
	public SystemArray getArray() {
		// The Object cast makes the compiler pick the wrap overload whose parameter is Object.
		return SystemArray.wrap((Object) values);
	}

	@Override
	public long getElementSize() {
		return 8;
	}

	@Override
	public int getType() {
		return 10;
	}

	@Override
	public Object getValue() {
		return values;
	}

	@Override
	public void setValue(Object value) {
		if (value != null && !TypeHelper.isInstanceOf(value,
				IntRational[].class)) {
			throw new ArgumentException("Only TiffSRational array is supported.");
		}
		values = TypeHelper.castAs(value,
				IntRational[].class);
	}

	@Override
	public long writeData(ByteBufferWriter dataStream) {
		if (dataStream == null) {
			throw new ArgumentNullException("dataStream");
		}

		IntRational[] data = values;

		// write a stub for empty array.
		if (values == null || values.length == 0) {
			data = new IntRational[] { new IntRational() };
		}

		dataStream.write(data);

		// Two values give 16 bytes; the stub case gives 8.
		return SystemArray.wrap((Object) data).getLongLength() * 8;
	}

	@Override
	protected void readData(ByteBufferReader dataStream, long offset, long count) {
		long dataOffset = dataStream.readLong(offset) & 0xFFFFFFFFl;
		// Reads count items of 8 bytes only when they end within the buffer; otherwise values
		// keeps its earlier content.
		if (dataOffset + count * 8 <= dataStream.getLength()) {
			values = dataStream.readIntPoints(dataOffset, count);
		}
	}

	@Override
	protected TiffDataType2 cloneValue() {
		return new RationalArrayValue(getTagId());
	}

	@Override
	protected void copyValueTo(TiffDataType2 other) {
		((RationalArrayValue) other).values = copyArray(values);
		super.copyValueTo(other);
	}

	@Override
	protected void writeBody(ByteBufferWriter dataStream) {
		throw new NotImplementedException("The tag value cannot fit 4 bytes.");
	}

	/**
	 * Makes a new array of the same length holding the same IntRational references, so source and
	 * target share element objects; null gives null.
	 */
	private static IntRational[] copyArray(IntRational[] items) {
		IntRational[] result = null;

		if (items != null) {
			result = new IntRational[items.length];

			for (long i = 0; (i & 0xFFFFFFFFl) < items.length; i++) {
				result[(int) i] = items[(int) i];
			}
		}

		return result;
	}
}
